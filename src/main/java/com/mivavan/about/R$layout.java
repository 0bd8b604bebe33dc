package com.mivavan.about;

/**
 * Layout IDs passed to setContentView or LayoutInflater.inflate. Each layout declares its own view
 * IDs from R$id, and a lookup for an ID the layout lacks returns null.
 */
public final class R$layout {
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * The changelog row and row-header layouts are paired: a list adapter that mixes them must
     * report two view types. Otherwise a recycled row view could be bound as a header.
     */
    public static final int changelogrow_layout = 2130903082;
    public static final int changelogrowheader_layout = 2130903083;
    public static final int fragment_changelogs = 2130903086;
    /**
     * The lib_ layouts belong to the about screens. A screen that inflates one of them expects the
     * IDs that layout declares, so removing a view from a layout breaks lookups in its code.
     */
    public static final int lib_activity_about = 2130903093;
    public static final int lib_activity_exception = 2130903094;
    public static final int lib_activity_fragment_wrapper = 2130903095;
    public static final int lib_ads_ourapp = 2130903096;
    public static final int lib_fragment_about = 2130903097;
    public static final int lib_fragment_about_plus = 2130903098;
    public static final int lib_fragment_ourapps = 2130903099;
    public static final int lib_include_about_header = 2130903100;
    public static final int lib_row_ourapp = 2130903101;
    public static final int lib_webview_dialog = 2130903102;
    public static final int notification_media_action = 2130903103;
    public static final int notification_media_cancel_action = 2130903104;
    public static final int notification_template_big_media = 2130903105;
    public static final int notification_template_big_media_narrow = 2130903106;
    public static final int notification_template_lines = 2130903107;
    public static final int notification_template_media = 2130903108;
    public static final int notification_template_part_chronometer = 2130903109;
    public static final int notification_template_part_time = 2130903110;
    public static final int select_dialog_item_material = 2130903112;
    public static final int select_dialog_multichoice_material = 2130903113;
    public static final int select_dialog_singlechoice_material = 2130903114;
    public static final int support_simple_spinner_dropdown_item = 2130903115;
}
