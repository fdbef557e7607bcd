/*
 * Builds a change-password form from a JSON layout, then checks and submits it when the confirm
 * button is pressed. buildPage walks the "groups" array, turns each entry of "group_items" into a
 * view through initViewByType, wraps each group's views in a GroupItem and adds it to the
 * activity's main container. It also keeps the JSON and the container so getFieldValues can walk
 * the same structure later and find each field by its tag. Valid input is put into a
 * ChangePasswordPacket and sent over SwarmSocket, and the outcome is passed to the
 * SwarmSocketListener. buildPage must run before the button is pressed, because getFieldValues
 * reads both stored fields.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.view.viewBuilder.CustomEditText;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.ChangePasswordPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassPage extends BasePage {
    /**
     * Looked up from the activity in buildPage. Both the building loop and getFieldValues search
     * it by tag, so a tag must be unique across all groups on the page.
     */
    private LinearLayout mainContainer;
    /**
     * The layout JSON, kept so getFieldValues can read "field_validation_pattern" and walk the
     * same groups that buildPage rendered.
     */
    private JSONObject jsonObject;
    private LoaderStartStopListener loaderStartStopListener;
    private SystemHideListener systemHideListener;
    private SwarmSocketListener swarmSocketListener;

    public ChangePassPage(OnItemClickListener onItemClickListener, SwarmSocketListener swarmSocketListener, SystemHideListener systemHideListener, LoaderStartStopListener loaderStartStopListener) {
        super(onItemClickListener);
        this.swarmSocketListener = swarmSocketListener;
        this.systemHideListener = systemHideListener;
        this.loaderStartStopListener = loaderStartStopListener;
    }

    @Override
    public ChangePassPage buildPage(@NonNull Context context, @NonNull JSONObject mJsonObject) {
        mainContainer = ((Activity) context).findViewById(R.id.main_container);
        jsonObject = mJsonObject;
        Button confirmButton = ((Activity) context).findViewById(R.id.confirm_button);
        // The loader starts before validation. Each validation failure in getFieldValues stops it
        // again before showing its dialog.
        confirmButton.setOnClickListener(view -> {
            loaderStartStopListener.startLoader();
            getFieldValues(context);
        });

        JSONArray groupsJson = jsonObject.optJSONArray("groups");

        for (int i = 0; i < groupsJson.length(); i++) {
            JSONObject groupJson = null;
            try {
                // An entry that can't be read stays null and is skipped, so one bad group doesn't
                // stop the others from rendering.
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
                            // The false flag is passed to the shared view factory for items inside
                            // a group, unlike NotificationsSettingsPage, which passes true for its
                            // group items.
                            View groupItem = initViewByType(context, groupItemJson, false);
                            if (groupItemJson.has("tag")) {
                                // A tagged item is searched for a descendant with the same tag,
                                // and that view is cast to CustomEditText to receive the
                                // SystemHideListener, so any tagged item here has to contain a
                                // CustomEditText.
                                View viewGroupItem = groupItem.findViewWithTag(groupItemJson.optString("tag"));
                                if (viewGroupItem != null) {
                                    ((CustomEditText) viewGroupItem).setSystemHideListener(systemHideListener);
                                }
                            }
                            groupItems.add(groupItem);
                        }
                    }
                    // The group's "title" value is used as the name of a string resource in the
                    // app package and resolved at runtime, so it must name an existing resource.
                    String groupTitle = context.getString(context.getResources().getIdentifier(groupJson.optString("title", ""), "string", context.getPackageName()));
                    GroupItem groupItem = new GroupItem(context, groupItems, groupTitle);
                    groupItem.createView();
                    mainContainer.addView(groupItem);
                }
            }
        }
        return this;
    }

    /**
     * Gathers input in two kinds. An item with a non-empty "id" is read from its tagged field and
     * stored in params under that id. The item tagged change_pass_confirm_password that has no id
     * is read only to compare against the new password, so it never reaches the request.
     */
    private void getFieldValues(Context context) {
        // With no pattern in the JSON, ".*" accepts any new password, including one of any length.
        String fieldPattern = jsonObject.optString("field_validation_pattern", ".*");
        String newPassword = null;
        String confirmPassword = null;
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
                                if (!TextUtils.isEmpty(groupItemJson.optString("id", ""))) {
                                    EditText field = mainContainer.findViewWithTag(groupItemJson.optString("tag"));
                                    // Any empty password field stops the loader, shows the
                                    // empty-password dialog and returns before anything is sent.
                                    if (TextUtils.isEmpty(field.getText().toString())) {
                                        loaderStartStopListener.stopLoader();
                                        DialogUtils.showConfirmationDialog(context, context.getString(R.string.error), context.getString(R.string.password_is_empty), null, null);
                                        return;
                                    }
                                    params.addProperty(groupItemJson.optString("id"), field.getText().toString());
                                    // The new password is remembered separately because the
                                    // pattern and confirmation checks after the loop need it.
                                    if (groupItemJson.optString("tag", "").equals("change_pass_new_password")) {
                                        newPassword = field.getText().toString();
                                    }
                                } else {
                                    if (groupItemJson.optString("tag", "").equals("change_pass_confirm_password")) {
                                        EditText field = mainContainer.findViewWithTag((groupItemJson).getString("tag"));
                                        if (TextUtils.isEmpty(field.getText().toString())) {
                                            loaderStartStopListener.stopLoader();
                                            DialogUtils.showConfirmationDialog(context, context.getString(R.string.error), context.getString(R.string.password_is_empty), null, null);
                                            return;
                                        }
                                        confirmPassword = field.getText().toString();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // newPassword stays null when no item with an id carries the change_pass_new_password tag,
        // and that also lands here. For example, with pattern "[a-z]{8,}", "abc" fails because
        // matches() must cover the whole string.
        if (TextUtils.isEmpty(newPassword) || !isValidPassword(newPassword, fieldPattern)) {
            loaderStartStopListener.stopLoader();
            DialogUtils.showConfirmationDialog(context, context.getString(R.string.error), context.getString(R.string.new_password_is_not_valid), null, null);
            return;
        }
        // If no confirm field was found, confirmPassword is null and equals() returns false, so
        // the mismatch dialog is shown.
        if (newPassword.equals(confirmPassword)) {
            changeUserPassword(params);
        } else {
            loaderStartStopListener.stopLoader();
            DialogUtils.showConfirmationDialog(context, context.getString(R.string.error), context.getString(R.string.pass_confirm_error_msg), null, null);
        }
    }

    /**
     * Compiles the pattern on every call and needs a full-string match, not a substring find. An
     * invalid regular expression from the JSON would throw PatternSyntaxException here.
     */
    private static boolean isValidPassword(String password, String pattern) {
        Pattern passwordPattern = Pattern.compile(pattern);
        Matcher matcher = passwordPattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Sends only the id-keyed values gathered above. Each of the three callbacks is ignored when
     * no listener was given.
     */
    private void changeUserPassword(JsonObject params) {
        ChangePasswordPacket changePasswordPacket = new ChangePasswordPacket();
        changePasswordPacket.setParams(params);
        SwarmSocket.getInstance().send(changePasswordPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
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
                    // The backend error message is taken from the result text of the error's data.
                    swarmSocketListener.swarmBackendError(error.getData().getResulText());
                }
            }
        });
    }
}
