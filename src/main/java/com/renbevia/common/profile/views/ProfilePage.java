/*
 * Builds the main profile screen from a page JSON. Each group's items become views: an email and
 * id header, a wallet balance, plain text rows, or text with an icon. Dividers go between items,
 * and each group is wrapped in a titled GroupItem appended to main_container. Items with an
 * "action_deep_link" are made clickable and pass that link to the inherited item click listener.
 * The sign-out button sends a logout packet and calls the logout listener on a clean response.
 * User values are read from the UserInformation singleton at build time, and the wallet row also
 * registers for balance updates.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.logout.Logout;
import com.renbevia.network.network.swarm.model.authentication.logout.LogoutPacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePage extends BasePage {
    private LogoutListnener logoutListnener;


    public ProfilePage(OnItemClickListener itemClickListener, LogoutListnener logoutListnener) {
        super(itemClickListener);
        this.logoutListnener = logoutListnener;
    }

    @Override
    public ProfilePage buildPage(@NonNull Context context, @NonNull JSONObject pageJson) {
        // The context is cast to Activity. Its layout must contain main_container and signOut_btn.
        LinearLayout mainContainer = ((Activity) context).findViewById(R.id.main_container);
        Button signOutBtn = ((Activity) context).findViewById(R.id.signOut_btn);

        signOutBtn.setOnClickListener(view -> {
            logOut(context);
        });

        // optJSONArray returns null when "groups" is absent.
        JSONArray groups = pageJson.optJSONArray("groups");

        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = null;
            try {
                group = (JSONObject) groups.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }

            if (group != null) {
                JSONArray group_items = group.optJSONArray("group_items");

                // A group without "group_items" is skipped entirely, so no empty GroupItem is
                // added for it.
                if (group_items == null) {
                    continue;
                }

                List<View> viewList = new ArrayList<>();

                for (int j = 0; j < group_items.length(); j++) {
                    JSONObject group_item = null;
                    try {
                        group_item = (JSONObject) group_items.get(j);
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    if (group_item != null) {
                        View view = initViewByType(context, group_item);
                        viewList.add(view);
                        // Divider between items, not after the last one
                        if (j != group_items.length() - 1) {
                            View divider = new View(context);
                            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 1)));
                            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.actionbar_background_color));
                            viewList.add(divider);
                        }
                    }
                }

                // The group title is shown as written in the JSON, and is empty when missing.
                GroupItem groupItem = new GroupItem(context, viewList, group.optString("title", ""));
                groupItem.createView();

                mainContainer.addView(groupItem);
            }
        }

        return this;
    }

    /**
     * Sends a logout request with default Logout params. The listener's logout is called only from
     * the success callback below.
     */
    private void logOut(Context context) {
        LogoutPacket logoutPacket = new LogoutPacket();
        Logout logout = new Logout();
        logoutPacket.setParams(logout);

        SwarmSocket.getInstance().send(logoutPacket, new OnEventListener<ResponsePacket<JSONObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JSONObject> data) {


                // Logout counts as done only when the response code is 0 and it carries no data.
                // Any other response, and any swarm error, leaves the user signed in with no
                // message.
                if (data.getCode() == 0 && data.getData() == null) {
                    logoutListnener.logout();
                }

            }

            @Override
            public void onSwarmError(DefaultErrorPacket data) {

            }
        });

    }

    /**
     * Maps one group item to a view by its "type". An unknown type returns null. Whether the view
     * is clickable is decided at the end by whether a deep link exists.
     */
    private View initViewByType(Context context, JSONObject group_item) {

        boolean hasDeepLink = !TextUtils.isEmpty(group_item.optString("action_deep_link", ""));

        String type = group_item.optString("type", "text_view");

        View view = null;
        switch (type) {

            case "email_view": {
                TitleWithSubtitleView item = new TitleWithSubtitleView(context);

                // A JSON null email leaves the title unset. The id is always read as a string for
                // the subtitle.
                if (!UserInformation.getInstance().getUserInformationJson().get("email").isJsonNull()) {
                    item.setTitle(UserInformation.getInstance().getUserInformationJson().get("email").getAsString());
                }

                item.setSubTitle("Id: " + UserInformation.getInstance().getUserInformationJson().get("id").getAsString());
                // These padding values are raw pixels, not dp.
                item.setPadding(0, 24, 0, 24);
                view = item;
                break;
            }

            case "wallet_view": {
                WalletFieldView item = new WalletFieldView(context);

                // Registers a callback with the UserInformation singleton that re-reads the
                // balance. It posts onto the UI thread because Android views may only be changed
                // there.
                UserInformation.getInstance().setUpdateUserBalance(() -> {
                    ((Activity) context).runOnUiThread(() -> {
                        item.setAmount(UserInformation.getInstance().getUserInformationJson().get("balance").getAsString());
                    });
                });

                // Sets the current balance right away, since the callback only fires on later
                // updates.
                item.setAmount(UserInformation.getInstance().getUserInformationJson().get("balance").getAsString());
                item.setCurrency(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());

                view = item;

                break;
            }

            case "text_view": {
                TextView item = new TextView(context);
                Log.d("resource name", "" + group_item.optString("title", "INVALID_FIELD"));

                String title = group_item.optString("title", "INVALID_FIELD");
                int titleStringId = context.getResources().getIdentifier(title, "string", context.getPackageName());

                // An identifier of 0 means no string resource has that name, so the invalid_field
                // text is shown instead.
                item.setText(titleStringId != 0 ? context.getString(titleStringId) : context.getString(R.string.invalid_field));
                item.setTextColor(Color.WHITE);
                item.setTextSize(16);
                item.setPadding(0, 40, 0, 40);
                // These flags are overwritten at the end of the method by whether the item has a
                // deep link.
                item.setClickable(true);
                item.setFocusable(true);

                view = item;
                break;
            }
            case "text_with_icon_view": {
                // The icon flag is true when the user's unread_count is anything other than 0.
                TextWithIconFieldView item = new TextWithIconFieldView(context, UserInformation.getInstance().getUserInformationJson().get("unread_count").getAsInt() != 0);
                Log.d("resource name", "" + group_item.optString("title", "INVALID_FIELD"));

                String title = group_item.optString("title", "INVALID_FIELD");
                int titleStringId = context.getResources().getIdentifier(title, "string", context.getPackageName());
                String pageTitle = titleStringId != 0 ? context.getString(titleStringId) : context.getString(R.string.invalid_field);
                item.setFieldName(pageTitle);
                // The subtitle is literal text from the JSON, not a resource name.
                item.setSomeInfo(group_item.optString("subtitle", context.getString(R.string.invalid_field)));

                view = item;
                break;
            }
        }

        if (view != null) {
            if (hasDeepLink) {
                // Uses the theme's selectableItemBackground as touch feedback. The TypedArray is
                // recycled once the resource id has been read.
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
                view.setBackgroundResource(typedArray.getResourceId(0, 0));
                typedArray.recycle();
                // The click passes this item's deep link string to the listener inherited from
                // BasePage.
                view.setOnClickListener(itemView -> onItemClickListener.onItemClick(group_item.optString("action_deep_link")));
            }

            view.setFocusable(hasDeepLink);
            view.setClickable(hasDeepLink);
        }

        return view;
    }
}
