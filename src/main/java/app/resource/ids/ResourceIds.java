/*
 * Names int identifiers as public static final fields, listed by name in ASCII order, so listMode
 * precedes list_item. Most get a hexadecimal literal directly, and fourteen are blank finals
 * assigned decimal literals in the static initializer. The two forms differ in Java. A field with
 * a constant initializer is a compile-time constant that other classes copy into their own code
 * and may use as a switch case label. A blank final is read from this class at run time, makes the
 * class initialise first and cannot be a case label.
 */
package app.resource.ids;

/**
 * Declared final, so it cannot be extended; all members are static, so no instance is needed.
 */
public final class ResourceIds {
  /**
   * A constant here is copied into any code that reads it when that code is compiled, so changing
   * the value has no effect on already-built callers until they are rebuilt. Among these
   * literal-valued fields, the values rise in the same order as the names.
   */
  public static final int action_bar = 0x7f09002c;
  public static final int action_bar_activity_content = 0x7f09002d;
  public static final int action_bar_container = 0x7f09002e;
  public static final int action_bar_root = 0x7f09002f;
  public static final int action_bar_spinner = 0x7f090030;
  public static final int action_bar_subtitle = 0x7f090031;
  public static final int action_bar_title = 0x7f090032;
  public static final int action_container = 0x7f090036;
  public static final int action_context_bar = 0x7f090037;
  public static final int action_divider = 0x7f090038;
  public static final int action_image = 0x7f090039;
  public static final int action_menu_divider = 0x7f09003a;
  public static final int action_menu_presenter = 0x7f09003b;
  public static final int action_mode_bar = 0x7f09003c;
  public static final int action_mode_bar_stub = 0x7f09003d;
  public static final int action_mode_close_button = 0x7f09003e;
  public static final int action_text = 0x7f090040;
  public static final int actions = 0x7f090041;
  public static final int activity_chooser_view_content = 0x7f090042;
  public static final int add = 0x7f090044;
  public static final int alertTitle = 0x7f090045;
  public static final int always = 0x7f090055;
  public static final int beginning = 0x7f090059;
  public static final int bottom = 0x7f09005b;
  public static final int buttonPanel = 0x7f09005e;
  public static final int checkbox = 0x7f090064;
  public static final int chronometer = 0x7f09006e;
  public static final int circle = 0x7f09006f;
  public static final int collapseActionView = 0x7f090073;
  public static final int contentPanel = 0x7f090078;

  /**
   * Blank final: the static block below must assign it exactly once, or the class does not
   * compile. Because it is not a constant expression, it can't be a case label in a switch;
   * compare it with if/else instead.
   */
  public static final int cpv_arrow_right;
  public static final int cpv_color_image_view;
  public static final int cpv_color_panel_new;
  public static final int cpv_color_panel_old;
  public static final int cpv_color_panel_view;
  public static final int cpv_color_picker_view;
  public static final int cpv_hex;

  /**
   * Literal constants may sit next to blank finals, since only the blank finals depend on the
   * static block.
   */
  public static final int cpv_preference_preview_color_panel = 0x7f090081;
  public static final int custom = 0x7f090082;
  public static final int customPanel = 0x7f090083;
  public static final int decor_content_parent = 0x7f090086;
  public static final int default_activity_button = 0x7f090087;
  public static final int disableHome = 0x7f090090;
  public static final int edit_query = 0x7f090093;
  public static final int end = 0x7f090094;
  public static final int expand_activities_button = 0x7f090098;
  public static final int expanded_menu = 0x7f090099;
  /**
   * Also a blank final, assigned in the static block like the cpv_ fields.
   */
  public static final int gridView;
  public static final int home = 0x7f0900ac;
  public static final int homeAsUp = 0x7f0900ad;
  public static final int icon = 0x7f0900ae;
  public static final int icon_group = 0x7f0900b0;
  public static final int ifRoom = 0x7f0900b2;
  public static final int image = 0x7f0900b3;
  public static final int info = 0x7f0900c2;
  public static final int large = 0x7f0900ca;
  public static final int line1 = 0x7f0900cd;
  public static final int line3 = 0x7f0900ce;
  public static final int listMode = 0x7f0900d0;
  public static final int list_item = 0x7f0900d2;
  public static final int middle = 0x7f0900d9;
  public static final int multiply = 0x7f0900f5;
  public static final int never = 0x7f0900ff;
  public static final int none = 0x7f090101;
  public static final int normal = 0x7f090102;
  public static final int notification_background = 0x7f090103;
  public static final int notification_main_column = 0x7f090104;
  public static final int notification_main_column_container = 0x7f090105;
  public static final int parentPanel = 0x7f09010c;
  public static final int preset = 0x7f090112;
  public static final int progress_circular = 0x7f090113;
  public static final int progress_horizontal = 0x7f090114;
  public static final int radio = 0x7f090115;
  public static final int regular = 0x7f090117;
  public static final int right_icon = 0x7f090119;
  public static final int right_side = 0x7f09011a;
  public static final int screen = 0x7f09011f;
  public static final int scrollIndicatorDown = 0x7f090121;
  public static final int scrollIndicatorUp = 0x7f090122;
  public static final int scrollView = 0x7f090123;
  public static final int search_badge = 0x7f090125;
  public static final int search_bar = 0x7f090126;
  public static final int search_button = 0x7f090127;
  public static final int search_close_btn = 0x7f090128;
  public static final int search_edit_frame = 0x7f090129;
  public static final int search_go_btn = 0x7f09012a;
  public static final int search_mag_icon = 0x7f09012b;
  public static final int search_plate = 0x7f09012c;
  public static final int search_src_text = 0x7f09012d;
  public static final int search_voice_btn = 0x7f09012e;
  public static final int select_dialog_listview = 0x7f090134;

  /**
   * Blank finals assigned in the static block, so reads of them go through this class at run time.
   */
  public static final int shades_divider;
  public static final int shades_layout;

  public static final int shortcut = 0x7f090138;
  public static final int showCustom = 0x7f090139;
  public static final int showHome = 0x7f09013a;
  public static final int showTitle = 0x7f09013b;
  public static final int spacer = 0x7f090143;
  public static final int split_action_bar = 0x7f090144;
  public static final int square = 0x7f090147;
  public static final int src_atop = 0x7f090148;
  public static final int src_in = 0x7f090149;
  public static final int src_over = 0x7f09014a;
  public static final int submenuarrow = 0x7f09014e;
  public static final int submit_area = 0x7f09014f;
  public static final int tabMode = 0x7f090152;
  public static final int text = 0x7f09015e;
  public static final int text2 = 0x7f09015f;
  public static final int textSpacerNoButtons = 0x7f090161;
  public static final int textSpacerNoTitle = 0x7f090162;
  public static final int time = 0x7f09016a;
  public static final int title = 0x7f09016b;
  public static final int titleDividerNoCustom = 0x7f09016c;
  public static final int title_template = 0x7f09016d;
  public static final int top = 0x7f090170;
  public static final int topPanel = 0x7f090171;
  /**
   * The four transparency_ fields are blank finals as well, with the same limit on switch labels
   * as the cpv_ fields.
   */
  public static final int transparency_layout;
  public static final int transparency_seekbar;
  public static final int transparency_text;
  public static final int transparency_title;
  public static final int up = 0x7f090192;
  public static final int useLogo = 0x7f090193;
  public static final int withText = 0x7f0901bb;
  public static final int wrap_content = 0x7f0901bd;

  static {
    // Runs once, when the class is first initialised. Reading any blank final triggers that;
    // reading a literal constant does not, since its value is already in the reader's code. Values
    // are plain ints, so writing one in decimal or hexadecimal gives the same number.
    cpv_arrow_right = 2131296378;
    cpv_color_image_view = 2131296379;
    cpv_color_panel_new = 2131296380;
    cpv_color_panel_old = 2131296381;
    cpv_color_panel_view = 2131296382;
    cpv_color_picker_view = 2131296383;
    cpv_hex = 2131296384;
    gridView = 2131296423;
    shades_divider = 2131296566;
    shades_layout = 2131296567;
    transparency_layout = 2131296632;
    transparency_seekbar = 2131296633;
    transparency_text = 2131296634;
    transparency_title = 2131296635;
  }
}
