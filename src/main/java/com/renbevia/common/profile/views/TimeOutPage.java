/*
 * Builds a time-out form from a JSON description and submits the selected period over the socket.
 * buildPage puts a card for each "groups" entry into the activity's main container, appends the
 * views listed under "items", and wires the confirm button to confirmSelfExclusion. On press the
 * loader starts and getFieldValues reads the selection of each tagged spinner, picks the matching
 * entry from its item's "values", and hands the parameters to sendSelfExclusion. The mainContainer
 * and jsonObject fields set in buildPage feed the submit path, so the page must be built before
 * the button is used.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.swarmPacket.SelfExclusionPacket;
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

public class TimeOutPage extends BasePage {

    /**
     * Filled in buildPage and searched by tag on submit.
     */
    private LinearLayout mainContainer;
    /**
     * Kept from buildPage so the submit path can walk the same groups again.
     */
    private JSONObject jsonObject;
    private SwarmSocketListener swarmSocketListener;
    /**
     * Started by the confirm handler. Here it is stopped only when nothing resolves.
     */
    private LoaderStartStopListener loaderStartStopListener;

    public TimeOutPage(
            OnItemClickListener clickListener,
            SwarmSocketListener swarmSocketListener,
            LoaderStartStopListener loaderStartStopListener
    ) {
        super(clickListener);
        this.swarmSocketListener = swarmSocketListener;
        this.loaderStartStopListener = loaderStartStopListener;
    }

    /**
     * Requires context to be an Activity containing main_container and confirm_button, and the
     * JSON to hold both "groups" and "items" arrays, whose lengths are read unchecked.
     */
    @Override
    public TimeOutPage buildPage(@NonNull Context context, @NonNull JSONObject jsonObject) {
        Activity activity = (Activity) context;
        mainContainer = activity.findViewById(R.id.main_container);
        this.jsonObject = jsonObject;
        // Lets the click lambda pass this page to confirmSelfExclusion.
        TimeOutPage self = this;
        Button submitButton = activity.findViewById(R.id.confirm_button);
        submitButton.setOnClickListener(v -> confirmSelfExclusion(self));
        JSONArray jsonArray = jsonObject.optJSONArray("groups");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = null;
            try {
                // If reading the entry throws, item remains null and is skipped below.
                item = (JSONObject) jsonArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (item != null) {
                JSONArray groupArray = item.optJSONArray("group_items");
                if (groupArray != null) {
                    List<View> groupViews = new ArrayList<>();
                    for (int j = 0; j < groupArray.length(); j++) {
                        JSONObject groupItem = null;
                        try {
                            groupItem = (JSONObject) groupArray.get(j);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                        if (groupItem != null) {
                            groupViews.add(initViewByType(context, groupItem, true));
                            // A 1dp divider is added after every item except the last, so two
                            // items become item, divider, item.
                            if (j != groupArray.length() - 1) {
                                View view = new View(context);
                                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 1)));
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.actionbar_background_color));
                                groupViews.add(view);
                            }
                        }
                    }
                    // The title text comes from a string resource named by "title" in this app's
                    // package.
                    String title = context.getString(context.getResources().getIdentifier(
                            item.optString("title", ""),
                            "string",
                            context.getPackageName()
                    ));
                    GroupItem groupItemView = new GroupItem(context, groupViews, title);
                    groupItemView.createView();
                    mainContainer.addView(groupItemView);
                }
            }
        }
        // Standalone items go into the container after every group card.
        JSONArray itemsArray = jsonObject.optJSONArray("items");
        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject item = null;
            try {
                item = (JSONObject) itemsArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (item != null) {
                mainContainer.addView(initViewByType(context, item, false));
            }
        }
        return this;
    }

    private void confirmSelfExclusion(TimeOutPage self) {
        // Started before the lookup, so the loader also covers the request sent afterwards.
        loaderStartStopListener.startLoader();

        self.getFieldValues();
    }

    /**
     * For each group item with a "values" array, the spinner tagged with the item's "tag" gives
     * its selected index, which selects the entry; selecting index 1 takes values[1]. break ends
     * only the inner loop, so a resolving item in a later group replaces an earlier result. An
     * index outside the array prints the exception and moves on.
     */
    private void getFieldValues() {
        JSONArray jsonArray = jsonObject.optJSONArray("groups");
        JsonObject params = new JsonObject();
        JSONObject values = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = null;

            try {
                item = (JSONObject) jsonArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (item != null) {
                JSONArray groupArray = item.optJSONArray("group_items");

                if (groupArray != null) {
                    for (int j = 0; j < groupArray.length(); j++) {
                        JSONObject groupItem = null;
                        SpinnerFieldView view = null;
                        try {
                            groupItem = (JSONObject) groupArray.get(j);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                        if (groupItem != null) {
                            // The tagged view is treated as a SpinnerFieldView, so items with
                            // "values" must have been built as spinners.
                            view = mainContainer.findViewWithTag(groupItem.optString("tag"));
                            JSONArray arr = groupItem.optJSONArray("values");
                            if (arr != null) {
                                try {
                                    values = arr.getJSONObject(view.getSelectedItemIndex());
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // No request is sent when no value was resolved; the loader is stopped instead.
        if (values != null) {
            // The key is the entry's "type" and the value its "period". An entry
            // {"type":"t","period":"p"} on a page whose "type" is "x" gives
            // {"t":"p","exc_type":"x"}.
            params.addProperty(values.optString("type"), values.optString("period"));
            params.addProperty("exc_type", jsonObject.optString("type"));
            sendSelfExclusion(params);
        } else {
            loaderStartStopListener.stopLoader();
        }
    }

    /**
     * Sends the parameters as a SelfExclusionPacket on the shared socket. Replies are passed only
     * to swarmSocketListener, when it is set, as success or as an error message.
     */
    private void sendSelfExclusion(JsonObject params) {
        SelfExclusionPacket packet = new SelfExclusionPacket();
        packet.setParams(params);

        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmSuccess();
                }
            }

            @Override
            public void onSwarmError( DefaultErrorPacket errorResponsePacket) {
                if (swarmSocketListener != null) {
                    // Socket errors report the packet's message, while backend errors report the
                    // details of their data, both through swarmBackendError.
                    swarmSocketListener.swarmBackendError(errorResponsePacket.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(error.getData().getDetails());
                }
            }
        });
    }
}
