package com.mivavan.about;

/**
 * String resource IDs. getString returns text for the current locale, and format entries need
 * matching arguments at the call site.
 */
public final class R$string {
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
