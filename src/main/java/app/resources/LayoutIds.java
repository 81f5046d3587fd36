/*
 * Gives each layout entry a named int constant for code that expects a numeric layout id, with
 * only static final fields and no behaviour. The values rise strictly in declaration order and are
 * inlined into callers at compile time, so a change here takes effect only after those callers are
 * recompiled.
 */
package app.resources;

/**
 * Final, with no declared constructor; all access is through the static fields.
 */
public final class LayoutIds {

    /**
     * 2131492864 is the smallest value here and lies above every value in DrawableIds, so the two
     * classes' number ranges do not overlap and a value identifies which class it came from.
     */
    public final static int abc_action_bar_title_item = 2131492864;
    public final static int abc_action_bar_up_container = 2131492865;
    public final static int abc_action_menu_item_layout = 2131492866;
    public final static int abc_action_menu_layout = 2131492867;
    public final static int abc_action_mode_bar = 2131492868;
    public final static int abc_action_mode_close_item_material = 2131492869;
    public final static int abc_activity_chooser_view = 2131492870;
    public final static int abc_activity_chooser_view_list_item = 2131492871;
    public final static int abc_alert_dialog_button_bar_material = 2131492872;
    public final static int abc_alert_dialog_material = 2131492873;
    public final static int abc_alert_dialog_title_material = 2131492874;
    public final static int abc_cascading_menu_item_layout = 2131492875;
    public final static int abc_dialog_title_material = 2131492876;
    public final static int abc_expanded_menu_layout = 2131492877;
    public final static int abc_list_menu_item_checkbox = 2131492878;
    public final static int abc_list_menu_item_icon = 2131492879;
    public final static int abc_list_menu_item_layout = 2131492880;
    public final static int abc_list_menu_item_radio = 2131492881;
    public final static int abc_popup_menu_header_item_layout = 2131492882;
    public final static int abc_popup_menu_item_layout = 2131492883;
    public final static int abc_screen_content_include = 2131492884;
    public final static int abc_screen_simple = 2131492885;
    public final static int abc_screen_simple_overlay_action_mode = 2131492886;
    public final static int abc_screen_toolbar = 2131492887;
    public final static int abc_search_dropdown_item_icons_2line = 2131492888;
    public final static int abc_search_view = 2131492889;
    public final static int abc_select_dialog_material = 2131492890;
    public final static int abc_tooltip = 2131492891;
    /**
     * The value jumps from 2131492891 to 2131492908, skipping the sixteen values 2131492892
     * through 2131492907.
     */
    public final static int custom_dialog = 2131492908;
    /**
     * Another jump, from 2131492908 to 2131492960, leaves the 51 values between them without a
     * field here.
     */
    public final static int notification_action = 2131492960;
    public final static int notification_action_tombstone = 2131492961;
    public final static int notification_template_custom_big = 2131492962;
    public final static int notification_template_icon_group = 2131492963;
    public final static int notification_template_part_chronometer = 2131492964;
    public final static int notification_template_part_time = 2131492965;
    /**
     * The run skips from 2131492965 to 2131492970, passing over four values.
     */
    public final static int select_dialog_item_material = 2131492970;
    public final static int select_dialog_multichoice_material = 2131492971;
    public final static int select_dialog_singlechoice_material = 2131492972;
    /**
     * The last and largest value, 2131492975, follows 2131492972 after a gap of two.
     */
    public final static int support_simple_spinner_dropdown_item = 2131492975;

}
