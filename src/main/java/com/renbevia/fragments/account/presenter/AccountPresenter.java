/*
 * Builds the account menu in a single pass and hands it to IAccountView. Config items are read
 * first, and a missing or unreadable config gives an empty menu. Rows are then filtered by sign-in
 * state, and the log-out row is moved to the end.
 */
package com.renbevia.fragments.account.presenter;

import android.app.Activity;

import com.renbevia.base.BasePresenter;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.config.ConfigManager;
import com.renbevia.fragments.account.model.AccountMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * The account panel's menu from the config. Guests see only the guest-accessible rows (and
 * children). The "account_log_out" row stays last: it reads "Log in" for guests.
 */
public class AccountPresenter extends BasePresenter {

    private static final String LOG_OUT_KEY = "account_log_out";

    private final IAccountView view;

    public AccountPresenter(IAccountView view) {
        this.view = view;
    }

    public void drawAccountMenuItems(Activity activity) {
        List<AccountMenuItem> items;
        // If reading the config throws a JSONException or any runtime error, the menu becomes
        // empty instead of crashing, and the view is still called, with an empty list.
        try {
            AccountMenuItem[] configItems = ConfigManager.getAccountMenuItems();
            items = configItems == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(configItems));
        } catch (JSONException | RuntimeException e) {
            items = new ArrayList<>();
        }
        boolean signedIn = UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino);
        List<AccountMenuItem> shown = new ArrayList<>();
        AccountMenuItem logOut = null;
        for (AccountMenuItem item : items) {
            // Rows without a key are skipped, because the key match below needs one.
            if (item == null || item.getKey() == null) {
                continue;
            }
            // The key is matched ignoring case, so ACCOUNT_LOG_OUT matches too. If several rows
            // match, only the last one seen is kept. This row also bypasses the guest check below.
            if (LOG_OUT_KEY.equalsIgnoreCase(item.getKey())) {
                logOut = item;
                continue;
            }
            if (!signedIn && !item.isGuestAccessible()) {
                continue;
            }
            // The item's own child list is replaced with only the guest-accessible children. This
            // happens only for guests, so signed-in users keep every child.
            if (!signedIn && item.getChildItemsList() != null) {
                List<AccountMenuItem> children = new ArrayList<>();
                for (AccountMenuItem child : item.getChildItemsList()) {
                    if (child.isGuestAccessible()) {
                        children.add(child);
                    }
                }
                item.setChildItemsList(children);
            }
            shown.add(item);
        }
        // The row is added after the loop, so it comes last wherever it sat in the config. For
        // example, config [log_out, a, b] is shown as [a, b, log_out].
        if (logOut != null) {
            shown.add(logOut);
        }
        view.drawAccountMenuItemsAdapter(shown);
    }
}
