/*
 * Holds int values that the rate package passes to AlertDialog.Builder as string resource ids;
 * RateDialog uses the five rate_me fields for the prompt's title, message and buttons. Each field
 * is final and is assigned exactly once in the static block, which runs when the class is first
 * used.
 */
package com.smart.rate;

/**
 * Resource ids of the strings used in this package.
 */
@SuppressWarnings("WeakerAccess")
public final class StringIds {

    /**
     * These fields have no initializer. Java requires every blank static final field to be
     * assigned exactly once in a static initializer, so a new field needs a matching assignment
     * below.
     */
    public static final int abc_action_bar_home_description;
    public static final int abc_action_bar_home_description_format;
    public static final int abc_action_bar_home_subtitle_description_format;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description;
    public static final int abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    public static final int abc_search_hint;
    public static final int abc_searchview_description_clear;
    public static final int abc_searchview_description_query;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit;
    public static final int abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description;
    public static final int about_app;
    public static final int about_deviceid;
    public static final int about_model;
    public static final int about_title;
    public static final int about_version;
    public static final int app_name;
    public static final int  status_bar_notification_info_overflow;

    /**
     * The builder resolves each of these through the app's resources as soon as it receives it, so
     * each value must name a string resource in the built app or the lookup throws.
     */
    public static final int rate_me_message;
    public static final int rate_me_negative_btn;
    public static final int rate_me_neutral_btn;
    public static final int rate_me_positive_btn;
    public static final int rate_me_title;

    static {

        // Because the values are assigned here and not in the declarations, the fields are not
        // compile-time constants. They cannot serve as switch case labels, and other classes read
        // them at run time instead of having the numbers copied in at compile time.
        abc_action_bar_home_description = 2131034112;
        abc_action_bar_home_description_format = 2131034113;
        abc_action_bar_home_subtitle_description_format = 2131034114;
        abc_action_bar_up_description = 2131034115;
        abc_action_menu_overflow_description = 2131034116;
        abc_action_mode_done = 2131034117;
        abc_activity_chooser_view_see_all = 2131034118;
        abc_activitychooserview_choose_application = 2131034119;
        abc_capital_off = 2131034120;
        abc_capital_on = 2131034121;
        abc_search_hint = 2131034122;
        abc_searchview_description_clear = 2131034123;
        abc_searchview_description_query = 2131034124;
        abc_searchview_description_search = 2131034125;
        abc_searchview_description_submit = 2131034126;
        abc_searchview_description_voice = 2131034127;
        abc_shareactionprovider_share_with = 2131034128;
        abc_shareactionprovider_share_with_application = 2131034129;
        abc_toolbar_collapse_description = 2131034130;
        about_app = 2131034145;
        about_deviceid = 2131034146;
        about_model = 2131034147;
        about_title = 2131034148;
        about_version = 2131034149;
        app_name = 2131034167;
        status_bar_notification_info_overflow = 2131034132;
        rate_me_message = 2131034213;
        rate_me_negative_btn = 2131034214;
        rate_me_neutral_btn = 2131034215;
        rate_me_positive_btn = 2131034216;
        rate_me_title = 2131034217;
    }
}
