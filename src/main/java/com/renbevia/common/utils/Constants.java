/*
 * Shared string constants: keys read from the main configuration JSON, CMS page slugs, query
 * values for CMS calls, and the post fields joined into the category request's exclusion list.
 */
package com.renbevia.common.utils;

public class Constants {

    public final static String MAIN_JSON = "main";
    /**
     * HOST_NAME and CMS_HOST are read from the main configuration JSON when a CMSModelRequest is
     * built: CMS_HOST gives the Retrofit base URL, HOST_NAME the host argument on every CMS call.
     */
    public final static String HOST_NAME = "host_name";
    public final static String CMS_HOST = "cms_host";
    public final static String GET_PAGE = "get_page";
    public final static String SSL = "1";
    public final static String SLUG_PROMOTIONS = "promo";
    public final static String ACTION_DEEP_LINK = "action_deep_link";
    public final static String EXTRA_BONUS_ITEM = "bonus_item";
    public final static String SLUG_HELP_POPUP_ENG = "help-popup-eng";
    public final static String COUNTRY_CODE = "country_code";
    public final static String SLUG_CASINO_RTP = "casino_rtp-eng";
    public final static String IS_ACTION_BUTTON_ENABLED = "is_action_btn_enabled";


    public final static String SLUG_PRIVACY_POLICY = "privacy-policy";
    public final static String SLUG_GENERAL_TERMS_AND_CONDITIONS = "general-terms-and-conditions";

    public final static String SLUG_CATEGORY_POSTS = "get_category_posts";
    /**
     * AUTHOR through ATTACHMENTS are joined, comma separated, into the excluded fields argument of
     * the category posts request.
     */
    public final static String AUTHOR = "author";
    public final static String EXCERPT = "excerpt";
    public final static String COMMENTS = "comments";
    public final static String COMMENT_STATUS = "comment_status";
    public final static String COMMENT_COUNT = "comment_count";
    public final static String TAGS = "tags";
    public final static String ATTACHMENTS = "attachments";
    public final static String SOURCE = "source";

    /**
     * Sent as a string in the count argument of the category posts request.
     */
    public final static String CATEGORY_COUNT = "999";
}
