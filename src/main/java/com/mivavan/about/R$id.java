package com.mivavan.about;

/**
 * View and menu IDs used with findViewById and to match menu items. They are unique within this
 * class, so they can be used as switch cases. A lookup returns null when the inflated layout does
 * not contain the ID.
 */
public final class R$id {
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
    public static final int text_empty_view = 2131624140;
    /**
     * text_error and text_error_weird are two different views on the exception screen. Code that
     * fills one of them leaves the other with its layout default.
     */
    public static final int text_error = 2131624065;
    public static final int text_error_weird = 2131624064;
    public static final int text_title = 2131624138;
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
