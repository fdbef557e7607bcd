/*
 * Maps string keys for account menu entries and a few settings and promotion items to Android
 * resource ids. Each resolved id is cached lazily in a static table, so the switch runs once per
 * known key. getIconResId returns a drawable id or 0, and getTitle returns the localized text or
 * null. The two tables fill independently, and the title switch has fewer cases than the icon
 * switch, so a key can have an icon but no title.
 */
package com.renbevia.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.renbevia.R;

import java.util.Hashtable;

public class AccountResUtil {

    /**
     * Key to drawable id. Entries are added only for keys the switch recognizes and are never
     * removed, so the table holds at most one entry per case label.
     */
    private static final Hashtable<String, Integer> accountIconsCache = new Hashtable<>();
    /**
     * Key to string resource id, not the text itself. The text is resolved through the caller's
     * Context on every call, so it follows that Context's current configuration.
     */
    private static final Hashtable<String, Integer> accountTitleCache = new Hashtable<>();

    /**
     * Returns 0 for a null key and for any key without a case; 0 is the id Android treats as no
     * resource. Example: the first call with "account_faq" misses the table, the switch stores
     * R.drawable.ic_faq, and the check below returns it; later calls skip the switch.
     */
    public static int getIconResId(@Nullable final String key) {
        if (key == null) return 0;
        // Unknown keys are never stored, so each call with one re-runs the switch and still ends
        // at 0.
        if (!accountIconsCache.containsKey(key)) {
            switch (key) {
                case "account_bonuses":
                    accountIconsCache.put(key, R.drawable.ic_bonuses);
                    break;
                case "account_personal_details":
                    accountIconsCache.put(key, R.drawable.ic_personal_details);
                    break;
                case "account_messages":
                    accountIconsCache.put(key, R.drawable.ic_messages);
                    break;
                case "account_settings":
                    accountIconsCache.put(key, R.drawable.ic_settings);
                    break;
                case "account_notification_settings":
                    accountIconsCache.put(key, R.drawable.ic_notifications_settings);
                    break;
                case "account_change_password":
                    accountIconsCache.put(key, R.drawable.ic_change_password);
                    break;
                case "account_app_settings":
                    accountIconsCache.put(key, R.drawable.ic_app_settings);
                    break;
                case "account_time_out":
                    accountIconsCache.put(key, R.drawable.ic_time_out);
                    break;
                case "account_self_exclusion":
                    accountIconsCache.put(key, R.drawable.ic_self_exclusion);
                    break;
                case "account_verify_account":
                    accountIconsCache.put(key, R.drawable.ic_verify_account);
                    break;
                case "account_reality_check":
                    accountIconsCache.put(key, R.drawable.ic_reality_check);
                    break;
                case "account_help_other":
                    accountIconsCache.put(key, R.drawable.ic_help_and_other);
                    break;
                case "account_faq":
                    accountIconsCache.put(key, R.drawable.ic_faq);
                    break;
                case "account_copyright_condition":
                    accountIconsCache.put(key, R.drawable.ic_copyright_and_condition);
                    break;
                case "account_terms_conditions":
                    accountIconsCache.put(key, R.drawable.ic_terms_and_conditions);
                    break;
                case "account_privacy_policy":
                    accountIconsCache.put(key, R.drawable.ic_privacy_policy);
                    break;
                case "account_casino_rtp":
                    accountIconsCache.put(key, R.drawable.ic_rtp);
                    break;
                case "account_our_apps":
                    accountIconsCache.put(key, R.drawable.ic_our_apps);
                    break;
                case "account_log_out":
                    accountIconsCache.put(key, R.drawable.ic_logout);
                    break;
                case "audio":
                    accountIconsCache.put(key, R.drawable.ic_audio);
                    break;
                case "on_item_click_start_game":
                    accountIconsCache.put(key, R.drawable.ic_start_with_one_click);
                    break;
                case "app_language":
                    accountIconsCache.put(key, R.drawable.ic_language);
                    break;
                // promotions_title_key is the only key outside the account_ prefix that both
                // switches map.
                case "promotions_title_key":
                    accountIconsCache.put(key, R.drawable.ic_promo);
                    break;
            }
        }
        // Membership is checked again instead of being tracked from the switch, which covers both
        // an id cached earlier and one just added; get then unboxes the stored Integer.
        if (accountIconsCache.keySet().contains(key)) {
            return accountIconsCache.get(key);
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null key or a key with no case here, including "audio",
     * "on_item_click_start_game" and "app_language", which do have icons. The Context is used only
     * once a mapping exists, so a null key returns before touching it.
     */
    public static String getTitle(Context context, @Nullable final String key) {
        if (key == null) return null;
        if (!accountTitleCache.containsKey(key)) {
            switch (key) {
                case "account_bonuses":
                    accountTitleCache.put(key, R.string.account_bonuses);
                    break;
                case "account_personal_details":
                    accountTitleCache.put(key, R.string.account_personal_details);
                    break;
                case "account_messages":
                    accountTitleCache.put(key, R.string.account_messages);
                    break;
                case "account_settings":
                    accountTitleCache.put(key, R.string.account_settings);
                    break;
                case "account_notification_settings":
                    accountTitleCache.put(key, R.string.account_notification_settings);
                    break;
                case "account_change_password":
                    accountTitleCache.put(key, R.string.account_change_password);
                    break;
                case "account_app_settings":
                    accountTitleCache.put(key, R.string.account_app_settings);
                    break;
                case "account_time_out":
                    accountTitleCache.put(key, R.string.account_time_out);
                    break;
                case "account_self_exclusion":
                    accountTitleCache.put(key, R.string.account_self_exclusion);
                    break;
                case "account_verify_account":
                    accountTitleCache.put(key, R.string.account_verify_account);
                    break;
                case "account_reality_check":
                    accountTitleCache.put(key, R.string.account_reality_check);
                    break;
                case "account_help_other":
                    accountTitleCache.put(key, R.string.account_help_other);
                    break;
                case "account_faq":
                    accountTitleCache.put(key, R.string.account_faq);
                    break;
                case "account_copyright_condition":
                    accountTitleCache.put(key, R.string.account_copyright_condition);
                    break;
                case "account_terms_conditions":
                    accountTitleCache.put(key, R.string.account_terms_conditions);
                    break;
                case "account_privacy_policy":
                    accountTitleCache.put(key, R.string.account_privacy_policy);
                    break;
                case "account_casino_rtp":
                    accountTitleCache.put(key, R.string.account_casino_rtp);
                    break;
                case "account_our_apps":
                    accountTitleCache.put(key, R.string.account_our_apps);
                    break;
                case "account_log_out":
                    accountTitleCache.put(key, R.string.account_log_out);
                    break;
                case "promotions_title_key":
                    accountTitleCache.put(key, R.string.promotions_title_key);
                    break;
            }
        }
        if (accountTitleCache.keySet().contains(key)) {
            // Resolving the text here instead of caching it means a change such as a new locale
            // shows up on the next call.
            return context.getString(accountTitleCache.get(key));
        } else {
            return null;
        }
    }

}
