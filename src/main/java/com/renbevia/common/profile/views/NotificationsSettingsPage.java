/*
 * Builds a notification-settings page from a JSON layout and sends the chosen values to the
 * server. buildPage turns "groups" into GroupItems of Yes/No fields, preset from the stored user
 * information and separated by 1dp lines. It then adds the standalone "items", wiring the
 * privacy-policy item to open its activity and attaching the SystemHideListener to the
 * current-password field. On confirm, getFieldValues reads each Yes/No answer and each id-bearing
 * text field by tag and nests them under "user_info" in a NotificationSettingsPacket. The outcome
 * is reported to the SwarmSocketListener. buildPage must succeed before confirm is pressed,
 * because getFieldValues reads the stored JSON and container.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.activities.PrivacyPolicyActivity;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.viewBuilder.CustomEditText;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.swarmPacket.NotificationSettingsPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsSettingsPage extends BasePage {
    private LinearLayout mainContainer;
    private JSONObject jsonObject;
    private LoaderStartStopListener loaderStartStopListener;
    private SwarmSocketListener swarmSocketListener;
    private SystemHideListener systemHideListener;

    public NotificationsSettingsPage(OnItemClickListener onItemClickListener, SwarmSocketListener swarmSocketListener, SystemHideListener systemHideListener, LoaderStartStopListener loaderStartStopListener) {
        super(onItemClickListener);
        this.swarmSocketListener = swarmSocketListener;
        this.systemHideListener = systemHideListener;
        this.loaderStartStopListener = loaderStartStopListener;
    }

    @Override
    public NotificationsSettingsPage buildPage(@NonNull Context context, @NonNull JSONObject mJsonObject) {
        // Without stored user information no view or listener is set up and null is returned, so
        // callers must handle a null page. The Yes/No fields below read their initial state from
        // this data.
        if (UserInformation.getInstance().getUserInformationJson() == null) {
            return null;
        }
        mainContainer = ((Activity) context).findViewById(R.id.main_container);
        jsonObject = mJsonObject;
        Button confirmButton = ((Activity) context).findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(view -> {
            loaderStartStopListener.startLoader();
            // getFieldValues reports its own failures through swarmSocketListener and does not
            // stop the loader on those paths.
            getFieldValues();
        });
        JSONArray groupsJson = jsonObject.optJSONArray("groups");
        for (int i = 0; i < groupsJson.length(); i++) {
            JSONObject groupJson = null;
            try {
                groupJson = (JSONObject) groupsJson.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (groupJson != null) {
                JSONArray groupItemsJson = groupJson.optJSONArray("group_items");
                if (groupItemsJson != null) {
                    List<View> groupItems = new ArrayList<>();
                    for (int j = 0; j < groupItemsJson.length(); j++) {
                        JSONObject groupItemJson = null;
                        try {
                            groupItemJson = (JSONObject) groupItemsJson.get(j);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                        if (groupItemJson != null) {
                            // The true flag tells the factory these views sit inside a group,
                            // while the standalone items below pass false.
                            View groupItem = initViewByType(context, groupItemJson, true);
                            groupItems.add(groupItem);
                            // A separator follows every item except the last. For example, three
                            // items give item, line, item, line, item, which is five views in the
                            // group.
                            if (j != groupItemsJson.length() - 1) {
                                View separator = new View(context);
                                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewUtils.dpToPx(context, 1));
                                separator.setLayoutParams(separatorParams);
                                separator.setBackgroundColor(ContextCompat.getColor(context, R.color.actionbar_background_color));
                                groupItems.add(separator);
                            }
                        }
                    }
                    // The group's "title" value is used as the name of a string resource and must
                    // exist in the app package.
                    String groupTitle = context.getString(context.getResources().getIdentifier(groupJson.optString("title", ""), "string", context.getPackageName()));
                    GroupItem groupItem = new GroupItem(context, groupItems, groupTitle);
                    groupItem.createView();
                    mainContainer.addView(groupItem);
                }
            }
        }
        JSONArray itemsJson = jsonObject.optJSONArray("items");
        for (int i = 0; i < itemsJson.length(); i++) {
            JSONObject itemJson = null;
            try {
                itemJson = (JSONObject) itemsJson.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (itemJson != null) {
                View item = initViewByType(context, itemJson, false);
                // Items are matched by tag. The privacy-policy item opens PrivacyPolicyActivity
                // when clicked, and the current-password item's inner CustomEditText, found by the
                // same tag, gets the SystemHideListener.
                if (itemJson.optString("tag").equals("notifications_settings_privacy_policy")) {
                    item.setOnClickListener(view -> context.startActivity(new Intent(context, PrivacyPolicyActivity.class)));
                } else if (itemJson.optString("tag").equals("notifications_settings_current_password")) {
                    ((CustomEditText) item.findViewWithTag(itemJson.optString("tag"))).setSystemHideListener(systemHideListener);
                }
                mainContainer.addView(item);
            }
        }
        return this;
    }

    /**
     * Reads the group answers first and the standalone text fields second, both into one params
     * object keyed by each item's "id". Only an empty text field stops the request from being
     * sent.
     */
    private void getFieldValues() {
        JsonObject params = new JsonObject();
        JSONArray groupsJson = jsonObject.optJSONArray("groups");
        for (int i = 0; i < groupsJson.length(); i++) {
            JSONObject groupJson = null;
            try {
                groupJson = (JSONObject) groupsJson.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (groupJson != null) {
                JSONArray groupItemsJson = groupJson.optJSONArray("group_items");
                if (groupItemsJson != null) {
                    for (int j = 0; j < groupItemsJson.length(); j++) {
                        JSONObject groupItemJson = null;
                        try {
                            groupItemJson = (JSONObject) groupItemsJson.get(j);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                        if (groupItemJson != null) {
                            try {
                                // Every group item is cast to CheckBoxYesNoField, so groups on
                                // this page may only hold Yes/No fields. A missing "tag" or "id"
                                // throws JSONException, and that item is left out.
                                CheckBoxYesNoField field = mainContainer.findViewWithTag(groupItemJson.getString("tag"));
                                if (!field.isValidField()) {
                                    // An unanswered field ends the scan of this group only. Its
                                    // later items are left out of params, later groups are still
                                    // read, and the request is still sent.
                                    break;
                                }
                                params.addProperty(groupItemJson.getString("id"), field.getRadioButtonYesState());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        JSONArray itemsJson = jsonObject.optJSONArray("items");
        for (int i = 0; i < itemsJson.length(); i++) {
            JSONObject itemJson = null;
            try {
                itemJson = (JSONObject) itemsJson.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            try {
                if (itemJson != null) {
                    // Only items with a non-empty "id" are read as text input. The privacy-policy
                    // link is skipped when its JSON has no id.
                    if (!TextUtils.isEmpty(itemJson.optString("id", ""))) {
                        CustomEditText field = mainContainer.findViewWithTag((itemJson).getString("tag"));
                        // An empty text field is reported as an error through the listener, and
                        // the method returns before anything is sent.
                        if (TextUtils.isEmpty(field.getText().toString())) {
                            if (swarmSocketListener != null) {
                                swarmSocketListener.swarmBackendError(mainContainer.getContext().getString(R.string.enter_current_password_key));
                            }
                            return;
                        }
                        params.addProperty(itemJson.getString("id"), field.getText().toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateUserInformation(params);
    }

    private void updateUserInformation(JsonObject params) {
        JsonObject packetParams = new JsonObject();
        // The server expects the values nested one level deep, as {"user_info": {id: value, ...}}.
        packetParams.add("user_info", params);
        NotificationSettingsPacket notificationSettingsPacket = new NotificationSettingsPacket();
        notificationSettingsPacket.setParams(packetParams);
        SwarmSocket.getInstance().send(notificationSettingsPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmSuccess();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                if (swarmSocketListener != null) {
                    // This page reports the details field of the backend error, while
                    // ChangePassPage reports the result text.
                    swarmSocketListener.swarmBackendError(error.getData().getDetails());
                }
            }
        });
    }

    @Override
    protected View initViewByType(@NonNull Context context, @NonNull JSONObject jsonObject, boolean inGroup) {
        // Items with no "type" fall back to "text_view". Every type other than check_box_yes_no is
        // built by the BasePage factory.
        String type = jsonObject.optString("type", "text_view");
        View item;
        switch (type) {
            case "check_box_yes_no":
                CheckBoxYesNoField checkBoxYesNoField = new CheckBoxYesNoField(context);
                checkBoxYesNoField.createView();
                checkBoxYesNoField.setFieldText(context.getString(context.getResources().getIdentifier(jsonObject.optString("title", ""), "string", context.getPackageName())));
                // The tag is what getFieldValues passes to findViewWithTag to get this field back,
                // so it must match the JSON "tag".
                checkBoxYesNoField.setTag(jsonObject.optString("tag", ""));

                try {
                    // The preset comes from the stored user JSON under the same "id" that
                    // getFieldValues uses as the request key. If the layout item has no "id", the
                    // JSONException leaves both buttons unchecked, and the field then counts as
                    // unanswered.
                    boolean value = UserInformation.getInstance()
                            .getUserInformationJson()
                            .get(jsonObject.getString("id"))
                            .getAsBoolean();
                    // Both buttons are set so exactly one is checked. For example, a stored true
                    // checks Yes and unchecks No.
                    checkBoxYesNoField.setRadioButtonYesChecked(value);
                    checkBoxYesNoField.setRadioButtonNoChecked(!value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                item = checkBoxYesNoField;
                break;

            case "text_view":
            default:
                item = super.initViewByType(context, jsonObject, inGroup);
        }
        return item;
    }
}
