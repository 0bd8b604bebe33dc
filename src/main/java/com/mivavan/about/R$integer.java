package com.mivavan.about;

/**
 * Integer resource IDs. Resources.getInteger returns the configured value, which can differ by
 * configuration, and never returns this handle.
 */
public final class R$integer {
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
