/*
 * Gives each drawable entry a named int constant, which other code reads wherever a numeric
 * drawable id is expected; there are no methods and no state, only static final fields read
 * directly by name. Values rise strictly in declaration order, mostly by one with a few jumps, so
 * no two fields share a value. Each field is a compile-time constant, so Java copies the number
 * into every caller's bytecode, and a changed value here reaches those callers only after they are
 * recompiled.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; with no declared constructor Java supplies a default
 * one, but an instance would carry nothing, since every member is static.
 */
public final class DrawableIds {

    /**
     * 2131230726 is the smallest value in this class, and each later field is larger than the one
     * before it, so sorting by value gives back declaration order.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public final static int abc_action_bar_item_background_material = 2131230727;
    public final static int abc_btn_borderless_material = 2131230728;
    public final static int abc_btn_check_material = 2131230729;
    /**
     * An animated entry is a separate constant with its own id, here one above its static
     * counterpart, so code that needs both must reference both names.
     */
    public final static int abc_btn_check_material_anim = 2131230730;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public final static int abc_btn_colored_material = 2131230733;
    public final static int abc_btn_default_mtrl_shape = 2131230734;
    public final static int abc_btn_radio_material = 2131230735;
    public final static int abc_btn_radio_material_anim = 2131230736;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230737;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230738;
    /**
     * The name suffixes jump from 00001 to 00012, yet the values 2131230739 and 2131230740 are
     * consecutive, so the numbers follow declaration order and do not track the digits in the
     * names.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
    public final static int abc_cab_background_internal_bg = 2131230741;
    public final static int abc_cab_background_top_material = 2131230742;
    public final static int abc_cab_background_top_mtrl_alpha = 2131230743;
    public final static int abc_control_background_material = 2131230744;
    public final static int abc_dialog_material_background = 2131230745;
    public final static int abc_edit_text_material = 2131230746;
    public final static int abc_ic_ab_back_material = 2131230747;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230748;
    public final static int abc_ic_clear_material = 2131230749;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230750;
    public final static int abc_ic_go_search_api_material = 2131230751;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230752;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230753;
    public final static int abc_ic_menu_overflow_material = 2131230754;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230755;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230756;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131230757;
    public final static int abc_ic_search_api_material = 2131230758;
    public final static int abc_ic_star_black_16dp = 2131230759;
    public final static int abc_ic_star_black_36dp = 2131230760;
    public final static int abc_ic_star_black_48dp = 2131230761;
    public final static int abc_ic_star_half_black_16dp = 2131230762;
    public final static int abc_ic_star_half_black_36dp = 2131230763;
    public final static int abc_ic_star_half_black_48dp = 2131230764;
    public final static int abc_ic_voice_search_api_material = 2131230765;
    public final static int abc_item_background_holo_dark = 2131230766;
    public final static int abc_item_background_holo_light = 2131230767;
    public final static int abc_list_divider_material = 2131230768;
    public final static int abc_list_divider_mtrl_alpha = 2131230769;
    public final static int abc_list_focused_holo = 2131230770;
    public final static int abc_list_longpressed_holo = 2131230771;
    public final static int abc_list_pressed_holo_dark = 2131230772;
    public final static int abc_list_pressed_holo_light = 2131230773;
    /**
     * Dark and light variants are separate constants, one apart in value; choosing between them
     * happens wherever these ids are read, not here.
     */
    public final static int abc_list_selector_background_transition_holo_dark = 2131230774;
    public final static int abc_list_selector_background_transition_holo_light = 2131230775;
    public final static int abc_list_selector_disabled_holo_dark = 2131230776;
    public final static int abc_list_selector_disabled_holo_light = 2131230777;
    public final static int abc_list_selector_holo_dark = 2131230778;
    public final static int abc_list_selector_holo_light = 2131230779;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230780;
    public final static int abc_popup_background_mtrl_mult = 2131230781;
    public final static int abc_ratingbar_indicator_material = 2131230782;
    public final static int abc_ratingbar_material = 2131230783;
    public final static int abc_ratingbar_small_material = 2131230784;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230785;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230786;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230787;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230788;
    public final static int abc_scrubber_track_mtrl_alpha = 2131230789;
    public final static int abc_seekbar_thumb_material = 2131230790;
    public final static int abc_seekbar_tick_mark_material = 2131230791;
    public final static int abc_seekbar_track_material = 2131230792;
    public final static int abc_spinner_mtrl_am_alpha = 2131230793;
    public final static int abc_spinner_textfield_background_material = 2131230794;
    public final static int abc_switch_thumb_material = 2131230795;
    public final static int abc_switch_track_mtrl_alpha = 2131230796;
    public final static int abc_tab_indicator_material = 2131230797;
    public final static int abc_tab_indicator_mtrl_alpha = 2131230798;
    public final static int abc_text_cursor_material = 2131230799;
    public final static int abc_text_select_handle_left_mtrl_dark = 2131230800;
    public final static int abc_text_select_handle_left_mtrl_light = 2131230801;
    public final static int abc_text_select_handle_middle_mtrl_dark = 2131230802;
    public final static int abc_text_select_handle_middle_mtrl_light = 2131230803;
    public final static int abc_text_select_handle_right_mtrl_dark = 2131230804;
    public final static int abc_text_select_handle_right_mtrl_light = 2131230805;
    public final static int abc_textfield_activated_mtrl_alpha = 2131230806;
    public final static int abc_textfield_default_mtrl_alpha = 2131230807;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230808;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131230809;
    public final static int abc_textfield_search_material = 2131230810;
    /**
     * 2131230811 is the last value in the run that climbs by exactly one from the first field.
     */
    public final static int abc_vector_test = 2131230811;
    /**
     * The value jumps from 2131230811 to 2131230822, so the eleven values 2131230812 through
     * 2131230821 belong to no field here, and a lookup by one of them finds no name in this class.
     */
    public final static int btn_checkbox_checked_mtrl = 2131230822;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230823;
    public final static int btn_checkbox_unchecked_mtrl = 2131230824;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230825;
    public final static int btn_radio_off_mtrl = 2131230826;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131230827;
    public final static int btn_radio_on_mtrl = 2131230828;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131230829;
    /**
     * The largest jump in this class: from 2131230829 to 2131230970, leaving the 140 values
     * 2131230830 through 2131230969 without a field here.
     */
    public final static int notification_action_background = 2131230970;
    public final static int notification_bg = 2131230971;
    public final static int notification_bg_low = 2131230972;
    public final static int notification_bg_low_normal = 2131230973;
    public final static int notification_bg_low_pressed = 2131230974;
    public final static int notification_bg_normal = 2131230975;
    public final static int notification_bg_normal_pressed = 2131230976;
    /**
     * Several notification entries sit in one consecutive block from 2131230970 to 2131230981, so
     * a new entry placed between them could not keep the one-step spacing without renumbering.
     */
    public final static int notification_icon_background = 2131230977;
    public final static int notification_template_icon_bg = 2131230978;
    public final static int notification_template_icon_low_bg = 2131230979;
    public final static int notification_tile_bg = 2131230980;
    public final static int notify_panel_notification_icon_bg = 2131230981;
    /**
     * The run jumps again, from 2131230981 to 2131230985, skipping the three values 2131230982
     * through 2131230984.
     */
    public final static int tooltip_frame_dark = 2131230985;
    /**
     * 2131230986 is the largest value here; a new field reusing any value above would leave two
     * names indistinguishable to code that compares only the ints.
     */
    public final static int tooltip_frame_light = 2131230986;

}
