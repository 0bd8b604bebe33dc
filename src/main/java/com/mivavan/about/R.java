package com.mivavan.about;

public final class R {
    /**
     * Boolean resource IDs for this package. Each value is a generated handle passed to
     * Resources.getBoolean, not the boolean itself. The actual true/false can vary by configuration,
     * such as platform level or screen size.
     */
    public static final class bool {
        /**
         * Values are not in name order: this entry is larger than the pre_jb variant below it. Never
         * derive one ID from another by arithmetic. Look up each one by name.
         */
        public static final int abc_action_bar_embed_tabs = 2131230723;
        public static final int abc_action_bar_embed_tabs_pre_jb = 2131230721;
        public static final int abc_action_bar_expanded_action_views_exclusive = 2131230725;
        public static final int abc_allow_stacked_button_bar = 2131230720;
        public static final int abc_config_actionMenuItemAllCaps = 2131230726;
        public static final int abc_config_allowActionMenuItemTextWithIcon = 2131230722;
        public static final int abc_config_closeDialogWhenTouchOutside = 2131230727;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131230728;
        /**
         * Only the ID is fixed here. Code that gates a beta sign-up link on this flag must read it at
         * runtime, because resources can override it per configuration.
         */
        public static final int join_beta = 2131230735;
        public static final int default_circle_indicator_centered = 2131230729;
        public static final int default_circle_indicator_snap = 2131230730;
        public static final int default_line_indicator_centered = 2131230731;
        public static final int default_title_indicator_selected_bold = 2131230732;
        public static final int default_underline_indicator_fades = 2131230733;
        /**
         * This is a feature switch held as a resource, so turning it on or off is a resource change,
         * not a code change. Callers see the current value only through getBoolean.
         */
        public static final int mobihelp = 2131230724;
    }

    /**
     * View and menu IDs used with findViewById and to match menu items. They are unique within this
     * class, so they can be used as switch cases. A lookup returns null when the inflated layout does
     * not contain the ID.
     */
    public static final class id {
        /**
         * The numbers are assigned by the build and may change whenever resources are added or
         * removed. Do not persist them, for example in saved state across upgrades, and do not compare
         * them with values from another build.
         */
        public static final int action0 = 2131624144;
        public static final int action_bar = 2131624014;
        /**
         * Several IDs here also serve as attribute enum names, for example always, never, ifRoom and
         * withText. As view IDs they are only handles; the attribute meaning comes from the declaring
         * style, not from this number.
         */
        public static final int action_bar_activity_content = 2131623936;
        public static final int action_bar_container = 2131624013;
        public static final int action_bar_root = 2131624009;
        public static final int action_bar_spinner = 2131623937;
        public static final int action_bar_subtitle = 2131623983;
        public static final int action_bar_title = 2131623982;
        public static final int action_context_bar = 2131624015;
        public static final int action_divider = 2131624148;
        public static final int action_menu_divider = 2131623938;
        public static final int action_menu_presenter = 2131623939;
        public static final int action_mode_bar = 2131624011;
        public static final int action_mode_bar_stub = 2131624010;
        public static final int action_mode_close_button = 2131623984;
        /**
         * action_ok, action_rate, action_share and action_website are menu item IDs. An
         * onOptionsItemSelected switch must list each one it handles, because an unmatched ID should
         * fall through to the superclass.
         */
        public static final int action_ok = 2131624111;
        public static final int action_rate = 2131624133;
        public static final int action_share = 2131624131;
        public static final int action_website = 2131624132;
        /**
         * The ad container is located by this ID. If a layout does not declare it, findViewById
         * returns null, so callers must check for null before adding views to it.
         */
        public static final int ad_container = 2131623940;
        public static final int activity_chooser_view_content = 2131623985;
        public static final int alertTitle = 2131623997;
        public static final int always = 2131623967;
        public static final int beginning = 2131623962;
        public static final int bottom = 2131623980;
        public static final int btn_guide = 2131624067;
        public static final int btn_report = 2131624066;
        public static final int btn_social_facebook = 2131624130;
        public static final int btn_social_gplus = 2131624128;
        public static final int btn_social_twitter = 2131624129;
        public static final int buttonPanel = 2131623992;
        public static final int cancel_action = 2131624145;
        public static final int checkbox = 2131624006;
        /**
         * The chg_ group identifies rows in the changelog list. The header and row layouts each
         * declare only their own subset, so looking up a header ID inside a plain row view returns
         * null.
         */
        public static final int chg_headerDate = 2131624095;
        public static final int chg_headerVersion = 2131624094;
        public static final int chg_row = 2131624090;
        public static final int chg_rowheader = 2131624093;
        public static final int chg_text = 2131624092;
        public static final int chg_textbullet = 2131624091;
        public static final int chronometer = 2131624151;
        public static final int collapseActionView = 2131623968;
        public static final int content = 2131624122;
        public static final int contentPanel = 2131623998;
        public static final int custom = 2131624004;
        public static final int customPanel = 2131624003;
        public static final int decor_content_parent = 2131624012;
        public static final int default_activity_button = 2131623988;
        public static final int disableHome = 2131623949;
        public static final int edit_query = 2131624016;
        public static final int end = 2131623963;
        public static final int end_padder = 2131624155;
        public static final int expand_activities_button = 2131623986;
        public static final int expanded_menu = 2131624005;
        public static final int home = 2131623941;
        public static final int homeAsUp = 2131623950;
        public static final int icon = 2131623990;
        public static final int ifRoom = 2131623969;
        public static final int image = 2131623987;
        /**
         * image_mivavan, img_app_icon and img_banner are distinct IDs, even when they appear in the
         * same screen. Swapping one for another would bind an image to the wrong view without any
         * error.
         */
        public static final int image_mivavan = 2131624134;
        public static final int img_app_icon = 2131624123;
        public static final int img_banner = 2131624137;
        public static final int image_view = 2131623965;
        public static final int info = 2131624154;
        public static final int layout_banner = 2131624136;
        public static final int lib_logo = 2131624142;
        public static final int line1 = 2131624149;
        public static final int line3 = 2131624153;
        public static final int listMode = 2131623946;
        public static final int list_item = 2131623989;
        /**
         * This list view shows the other-apps entries. text_empty_view is its separate empty-state
         * view, so an empty adapter should display that view rather than a blank list.
         */
        public static final int lv_ourapps = 2131624139;
        public static final int media_actions = 2131624147;
        public static final int middle = 2131623964;
        public static final int multiply = 2131623957;
        public static final int never = 2131623970;
        public static final int none = 2131623951;
        public static final int normal = 2131623947;
        public static final int page_indicator = 2131624120;
        public static final int pager = 2131624121;
        public static final int parentPanel = 2131623994;
        public static final int pb_waiting = 2131624124;
        public static final int plus_one_button = 2131624135;
        public static final int progress_circular = 2131623942;
        public static final int progress_horizontal = 2131623943;
        public static final int radio = 2131624008;
        public static final int screen = 2131623958;
        public static final int scrollIndicatorDown = 2131624002;
        public static final int scrollIndicatorUp = 2131623999;
        public static final int scrollView = 2131624000;
        public static final int search_badge = 2131624018;
        public static final int search_bar = 2131624017;
        public static final int search_button = 2131624019;
        public static final int search_close_btn = 2131624024;
        public static final int search_edit_frame = 2131624020;
        public static final int search_go_btn = 2131624026;
        public static final int search_mag_icon = 2131624021;
        public static final int search_plate = 2131624022;
        public static final int search_src_text = 2131624023;
        public static final int search_voice_btn = 2131624027;
        public static final int select_dialog_listview = 2131624028;
        public static final int shortcut = 2131624007;
        public static final int showCustom = 2131623952;
        public static final int showHome = 2131623953;
        public static final int showTitle = 2131623954;
        public static final int spacer = 2131623993;
        public static final int split_action_bar = 2131623944;
        public static final int src_atop = 2131623959;
        public static final int src_in = 2131623960;
        public static final int src_over = 2131623961;
        public static final int status_bar_latest_event_content = 2131624146;
        public static final int submit_area = 2131624025;
        public static final int tabMode = 2131623948;
        public static final int text = 2131624112;
        public static final int text2 = 2131624152;
        public static final int textSpacerNoButtons = 2131624001;
        public static final int text_description = 2131623972;
        public static final int text_empty_view = 2131624140;
        /**
         * text_error and text_error_weird are two different views on the exception screen. Code that
         * fills one of them leaves the other with its layout default.
         */
        public static final int text_error = 2131624065;
        public static final int text_error_weird = 2131624064;
        public static final int text_title = 2131624138;
        public static final int text_view = 2131623966;
        public static final int time = 2131624150;
        public static final int title = 2131623991;
        public static final int title_template = 2131623996;
        public static final int top = 2131623981;
        public static final int topPanel = 2131623995;
        public static final int triangle = 2131623978;
        public static final int tv_app_desc = 2131624126;
        public static final int tv_app_name = 2131624125;
        public static final int underline = 2131623979;
        public static final int up = 2131623945;
        public static final int useLogo = 2131623955;
        public static final int v_footer = 2131624127;
        public static final int v_header = 2131624141;
        public static final int view = 2131624110;
        /**
         * The name keeps the default designer naming. Layouts and code must use exactly this name,
         * because renaming it changes both the field and the generated value.
         */
        public static final int webView1 = 2131624143;
        public static final int withText = 2131623971;
        public static final int wrap_content = 2131623956;
    }

    /**
     * Integer resource IDs. Resources.getInteger returns the configured value, which can differ by
     * configuration, and never returns this handle.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 2131427332;
        public static final int abc_config_activityShortDur = 2131427333;
        public static final int abc_max_action_buttons = 2131427330;
        /**
         * This handle selects a store setting. The real number lives in the resource files and must be
         * read at runtime; it cannot be inferred from this constant.
         */
        public static final int mivavan_store = 2131427334;
        public static final int cancel_button_image_alpha = 2131427335;
        public static final int default_circle_indicator_orientation = 2131427336;
        public static final int default_title_indicator_footer_indicator_style = 2131427337;
        public static final int default_title_indicator_line_position = 2131427338;
        public static final int default_underline_indicator_fade_delay = 2131427339;
        public static final int default_underline_indicator_fade_length = 2131427340;
        /**
         * This entry is smaller than the abc_ entries above it, which shows that numbering does not
         * follow declaration order. Resolve each ID by its name only.
         */
        public static final int size_limit = 2131427331;
        public static final int status_bar_notification_info_maxnum = 2131427342;
    }

    /**
     * Layout IDs passed to setContentView or LayoutInflater.inflate. Each layout declares its own view
     * IDs from R$id, and a lookup for an ID the layout lacks returns null.
     */
    public static final class layout {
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
        public static final int list_item = 2130903065;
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

    /**
     * Raw resource IDs are opened with Resources.openRawResource, which returns a stream the caller
     * must close.
     */
    public static final class raw {
        /**
         * This is the changelog source file. Its content is parsed at runtime, so malformed content
         * shows up as a parse error at that point, not at build time.
         */
        public static final int changelog = 2131099648;
    }

    /**
     * String resource IDs. getString returns text for the current locale, and format entries need
     * matching arguments at the call site.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165185;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
        public static final int abc_action_bar_up_description = 2131165187;
        public static final int abc_action_menu_overflow_description = 2131165188;
        public static final int abc_action_mode_done = 2131165189;
        public static final int abc_activity_chooser_view_see_all = 2131165190;
        public static final int abc_activitychooserview_choose_application = 2131165191;
        public static final int abc_capital_off = 2131165192;
        public static final int abc_capital_on = 2131165193;
        public static final int abc_search_hint = 2131165194;
        public static final int abc_searchview_description_clear = 2131165195;
        public static final int abc_searchview_description_query = 2131165196;
        public static final int abc_searchview_description_search = 2131165197;
        public static final int abc_searchview_description_submit = 2131165198;
        public static final int abc_searchview_description_voice = 2131165199;
        public static final int abc_shareactionprovider_share_with = 2131165200;
        public static final int abc_shareactionprovider_share_with_application = 2131165201;
        public static final int abc_toolbar_collapse_description = 2131165202;
        public static final int about_us = 2131165233;
        /**
         * Entries such as ad_id, premium_sku, feedback_email and the _url strings hold configuration
         * rather than display text. Changing them changes behavior without any code change.
         */
        public static final int ad_id = 2131165241;
        public static final int app_name = 2131165271;
        public static final int app_slogan = 2131165274;
        public static final int beta_group = 2131165289;
        public static final int change_logs = 2131165308;
        public static final int changelog_header_version = 2131165310;
        public static final int changelog_internal_error_internet_connection = 2131165311;
        public static final int changelog_internal_error_parsing = 2131165312;
        public static final int changelog_row_bulletpoint = 2131165313;
        public static final int changelog_row_prefix_bug = 2131165314;
        public static final int changelog_row_prefix_improvement = 2131165315;
        /**
         * The _pattern strings are format templates. Callers fill them with String.format, so the
         * number and type of placeholders must match the arguments passed.
         */
        public static final int common_market_app_pattern = 2131165322;
        public static final int common_market_dev_pattern = 2131165323;
        public static final int community_url = 2131165325;
        public static final int credits = 2131165334;
        public static final int default_ = 2131165338;
        public static final int facebook_url = 2131165362;
        public static final int feedback_email = 2131165364;
        public static final int follow_us = 2131165368;
        public static final int forum_url = 2131165373;
        public static final int get_localization_url = 2131165376;
        public static final int google_analytics = 2131165377;
        public static final int google_analytics_sum = 2131165378;
        public static final int googleplus_url = 2131165379;
        public static final int help = 2131165381;
        /**
         * key_ and pref_key_ entries are SharedPreferences keys. Changing the text orphans values
         * users already saved under the old key, even though this ID stays valid.
         */
        public static final int key_is_root_access_given = 2131165393;
        public static final int key_is_root_available = 2131165394;
        public static final int language = 2131165395;
        public static final int licenses_url = 2131165397;
        public static final int open_source_licenses = 2131165424;
        public static final int our_apps = 2131165426;
        public static final int pref_key_usage_analytics = 2131165445;
        public static final int premium_sku = 2131165446;
        public static final int privacy_policy = 2131165447;
        public static final int privacy_url = 2131165449;
        public static final int purchase = 2131165454;
        public static final int rate = 2131165458;
        public static final int recommned_apps = 2131165461;
        public static final int report = 2131165464;
        public static final int share = 2131165488;
        public static final int share_app_msg = 2131165489;
        public static final int share_application = 2131165490;
        public static final int sorry = 2131165497;
        /**
         * This entry sits far below its alphabetical neighbors, so ID order is not name order.
         */
        public static final int status_bar_notification_info_overflow = 2131165232;
        public static final int support = 2131165502;
        public static final int support_url = 2131165504;
        public static final int term_of_service = 2131165506;
        public static final int thanks_to = 2131165507;
        public static final int tos_url = 2131165510;
        public static final int translate = 2131165511;
        public static final int translator_url = 2131165513;
        public static final int twitter_url = 2131165514;
        public static final int unlicensed_dialog_body = 2131165515;
        public static final int unlicensed_dialog_title = 2131165516;
        public static final int version = 2131165524;
        public static final int version_uri = 2131165525;
        public static final int website = 2131165531;
        public static final int website_url = 2131165532;
        /**
         * weird_thing is used for an unexpected-error message. Like every entry here, the field name
         * is fixed by the resource name, and renaming the resource renames this field.
         */
        public static final int weird_thing = 2131165533;
    }
}
