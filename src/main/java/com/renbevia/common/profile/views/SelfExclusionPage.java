/*
 * Builds a form page from a JSON description and sends the option the user picked over the socket.
 * buildPage fills the activity's main container, first with one group card per entry in "groups",
 * then with standalone views from "items", and wires the confirm button. Pressing the button runs
 * confirmAction, which starts the loader and calls getFieldValues. That method walks the same JSON
 * again, finds each group item's view by its "tag", maps the spinner selection to an entry of that
 * item's "values" array, and passes the resulting parameters to sendSelfExclusion. buildPage sets
 * the jsonObject and mainContainer fields that the submit path reads, so it must run before the
 * button can be pressed.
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

public class SelfExclusionPage extends BasePage {

    /**
     * Taken from the activity in buildPage. getFieldValues searches it by tag, so every tagged
     * field must have been added here.
     */
    private LinearLayout mainContainer;
    /**
     * The page description stored by buildPage and read again on submit.
     */
    private JSONObject jsonObject;
    private SwarmSocketListener swarmSocketListener;
    /**
     * Started on confirm. This class stops it only when no value could be resolved.
     */
    private LoaderStartStopListener loaderStartStopListener;

    public SelfExclusionPage(
            OnItemClickListener clickListener,
            SwarmSocketListener swarmSocketListener,
            LoaderStartStopListener loaderStartStopListener
    ) {
        super(clickListener);
        this.swarmSocketListener = swarmSocketListener;
        this.loaderStartStopListener = loaderStartStopListener;
    }

    /**
     * Precondition: context must be an Activity whose layout holds main_container and
     * confirm_button. The JSON must carry both a "groups" and an "items" array, because their
     * lengths are read without a null check.
     */
    @Override
    public SelfExclusionPage buildPage(@NonNull Context context, @NonNull JSONObject jsonObject) {
        Activity activity = (Activity) context;
        mainContainer = activity.findViewById(R.id.main_container);
        this.jsonObject = jsonObject;
        // Captured for the click lambda, which passes it on to confirmAction.
        SelfExclusionPage self = this;
        Button submitButton = activity.findViewById(R.id.confirm_button);
        submitButton.setOnClickListener(v -> confirmAction(self));
        JSONArray jsonArray = jsonObject.optJSONArray("groups");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = null;
            try {
                // On a JSONException, item stays null and the entry is skipped.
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
                            // Inserts a 1dp divider between consecutive items but not after the
                            // last one. For three items the list becomes item, divider, item,
                            // divider, item.
                            if (j != groupArray.length() - 1) {
                                View view = new View(context);
                                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 1)));
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.actionbar_background_color));

                                groupViews.add(view);
                            }
                        }
                    }
                    // The "title" value is the name of a string resource. It is resolved to an id
                    // in this app's package, then to its text.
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
        // Ungrouped items are added after all the group cards, each one directly to the container.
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

    private void confirmAction(SelfExclusionPage self) {
        // The loader starts before the values are read, so it stays visible through both the
        // lookup and the request.
        loaderStartStopListener.startLoader();

        self.getFieldValues();
    }

    /**
     * Resolves one chosen option. For each group item that has a "values" array, the view whose
     * tag equals the item's "tag" supplies its selected index, and that index picks an entry of
     * "values": index 2 picks values[2]. The break leaves only the current group's loop, so a
     * later group that also resolves overwrites values, and the last one wins. If the index lies
     * outside the array, the JSONException is printed and the next item is tried.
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
                            // The view found by tag is used as a SpinnerFieldView, so any tagged
                            // item carrying "values" must be built as a spinner.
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
        // Nothing is sent when no value was resolved; the loader is stopped instead.
        if (values != null) {
            // The chosen entry's "type" becomes the parameter key and its "period" the value. The
            // entry {"type":"t","period":"p"} on a page of type "x" yields
            // {"t":"p","exc_type":"x"}.
            params.addProperty(values.optString("type"), values.optString("period"));
            params.addProperty("exc_type", jsonObject.optString("type"));
            sendSelfExclusion(params);
        } else {
            loaderStartStopListener.stopLoader();
        }
    }

    /**
     * Wraps the parameters in a SelfExclusionPacket and sends it on the shared socket. The
     * callbacks only pass success or an error message to swarmSocketListener, and each does
     * nothing when that listener is null. The loader is not stopped here.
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
                    // Both socket errors and backend errors go to swarmBackendError: socket errors
                    // with the packet's message, backend errors with the error's details.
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
