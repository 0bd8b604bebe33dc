package com.mivavan.about;

/**
 * Boolean resource IDs for this package. Each value is a generated handle passed to
 * Resources.getBoolean, not the boolean itself. The actual true/false can vary by configuration,
 * such as platform level or screen size.
 */
public final class R$bool {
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
