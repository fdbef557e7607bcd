/*
 * Turns a config JSON into wallet rows on screen. buildPage clears the activity's main_container,
 * then asks the inherited initViewByType for a view for each object in "items". Every non-null
 * view is appended in array order.
 */
package com.renbevia.common.cashier.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.BasePage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the wallet page: one view per entry of the config's "items" (wallet_info_view lines of
 * the user's balances), in the activity's main_container.
 */
public class WalletPage extends BasePage {

    public WalletPage(OnItemClickListener onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    public WalletPage buildPage(@NonNull Context context, @NonNull JSONObject json) {
        // The context must be an Activity, or this cast throws ClassCastException.
        LinearLayout mainContainer = ((Activity) context).findViewById(R.id.main_container);
        mainContainer.removeAllViews();
        JSONArray items = json.optJSONArray("items");
        // The container has already been emptied, so a config without "items" leaves a blank page
        // and returns null instead of this.
        if (items == null)
            return null;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not JSON objects are skipped rather than failing the whole page.
            if (item == null)
                continue;
            // initViewByType may return null for an item; such items add nothing to the page.
            View view = initViewByType(context, item, false);
            if (view != null) {
                mainContainer.addView(view);
            }
        }
        return this;
    }
}
