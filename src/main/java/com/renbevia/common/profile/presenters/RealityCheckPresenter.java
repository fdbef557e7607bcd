/*
 * The constructor builds a RealityCheckPage from the "reality_check" config and reports the view.
 * Later, updateUserActiveTime wraps the chosen interval in an update_user_active_time packet and
 * sends it on the shared SwarmSocket. The reply arrives asynchronously through the stored
 * SwarmSocketListener: success on a normal response, or the error text on a swarm or backend
 * error.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.RealityCheckPage;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.Packet;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Reality check: the radio buttons are in the layout, so the view is reported as created at once;
 * updateUserActiveTime sends the chosen interval.
 */
public class RealityCheckPresenter extends BaseProfilePresenter {
    private static final String PAGE_NAME_REALITY_CHECK = "reality_check";

    private SwarmSocketListener swarmSocketListener;

    public RealityCheckPresenter(Context context, OnViewChangeListener viewChangeListener,
                                 PageValidListener pageValidListener, OnItemClickListener onItemClickListener,
                                 SwarmSocketListener swarmSocketListener) {
        super();
        // Kept for the callbacks of updateUserActiveTime, which can run long after construction.
        this.swarmSocketListener = swarmSocketListener;
        JSONObject pageJson = getCurrentPage(PAGE_NAME_REALITY_CHECK);
        // Falling back to an empty JSONObject means a page is built even without a config, so the
        // screen always receives onViewCreated.
        new RealityCheckPage(onItemClickListener).buildPage(context, pageJson == null ? new JSONObject() : pageJson);
        // The activity reads the radio group right after construction, so this stays synchronous.
        viewChangeListener.onViewCreated(true);
    }

    /**
     * Sends update_user_active_time with the interval in seconds (0 turns the check off).
     */
    public void updateUserActiveTime(int seconds) {
        JsonObject params = new JsonObject();
        // active_time carries seconds, so a 30 minute interval is sent as 1800.
        params.addProperty("active_time", seconds);
        Packet<JsonObject> packet = new Packet<>(Command.UPDATE_USER_ACTIVE_TIME);
        packet.setParams(params);
        // The send is asynchronous: this method returns before any callback runs.
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // The response body is not read; any normal reply counts as success.
                swarmSocketListener.swarmSuccess();
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                // Swarm-level failures pass on the error packet's message text.
                swarmSocketListener.swarmBackendError(packet.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                // Backend errors pass on the details from the error's data object.
                swarmSocketListener.swarmBackendError(error.getData().getDetails());
            }
        });
    }
}
