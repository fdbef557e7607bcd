/*
 * Defines the string keys that identify account menu entries, and through Android's StringDef
 * check limits any String annotated with AccountItemKey to these constants. The list in the
 * annotation and the constant block must stay in step: a constant declared below but missing from
 * the list is flagged by lint wherever it is passed as an AccountItemKey.
 */
package com.renbevia.fragments.account.enums;

import androidx.annotation.StringDef;

@StringDef({
        AccountItemKey.REALITY_CHECK,
        AccountItemKey.SETTINGS,
        AccountItemKey.APP_SETTINGS,
        AccountItemKey.NOTIFICATION_SETTINGS,
        AccountItemKey.PERSONAL_DETAILS,
        AccountItemKey.BONUSES,
        AccountItemKey.LOG_IN,
        AccountItemKey.CHANGE_PASSWORD,
        AccountItemKey.LOG_OUT,
        AccountItemKey.RTP,
        AccountItemKey.HELP_OTHER,
        AccountItemKey.FAQ,
        AccountItemKey.OUR_APPS,
        AccountItemKey.PRIVACY_POLICY,
        AccountItemKey.TERMS_CONDITIONS,
        AccountItemKey.SELF_EXCLUSION,
        AccountItemKey.TIME_OUT,
        AccountItemKey.COPYRIGHT_CONDITION,
        AccountItemKey.MESSAGES,
        AccountItemKey.VERIFY_ACCOUNT,
        AccountItemKey.Promotions})

public @interface AccountItemKey {
    // Each value is distinct, so a key comparison can tell every entry apart; two constants
    // sharing a value would make their entries indistinguishable.
    String REALITY_CHECK = "account_reality_check";
    String SETTINGS = "account_settings";
    String APP_SETTINGS = "account_app_settings";
    String NOTIFICATION_SETTINGS = "account_notification_settings";
    String PERSONAL_DETAILS = "account_personal_details";
    String BONUSES = "account_bonuses";
    String LOG_IN = "account_log_in";
    String CHANGE_PASSWORD = "account_change_password";
    String LOG_OUT = "account_log_out";
    String RTP = "account_casino_rtp";
    String HELP_OTHER = "account_help_other";
    String FAQ = "account_faq";
    String OUR_APPS = "account_our_apps";
    String PRIVACY_POLICY = "account_privacy_policy";
    String TERMS_CONDITIONS = "account_terms_conditions";
    String SELF_EXCLUSION = "account_self_exclusion";
    String TIME_OUT = "account_time_out";
    String COPYRIGHT_CONDITION = "account_copyright_condition";
    String MESSAGES = "account_messages";
    String VERIFY_ACCOUNT = "account_verify_account";
    // Unlike every other value, this one has no account_ prefix, so a test for that prefix does
    // not match it.
    String Promotions = "promotions_title_key";
}
