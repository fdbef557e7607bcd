/*
 * Turns a winners type into a request packet and sends it through the shared SwarmSocket instance.
 * A non-empty result goes to the fragment's Handler as a state 1 message. TOP_WINNERS and
 * LAST_WINNERS use different packet classes and share the same request parameters. On an empty
 * result or an error, nothing is posted, so the view keeps what it had.
 */
package com.renbevia.fragments.winners.winners_last.presenter;

import android.os.Handler;

import com.renbevia.enums.WinnersType;
import com.renbevia.models.packets.winners.GetWinnersBigListPacket;
import com.renbevia.models.packets.winners.GetWinnersListPacket;
import com.renbevia.models.winners.RequestWinners;
import com.renbevia.models.winners.WinnersData;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.Packet;
import com.renbevia.utils.HandlerMessageUtils;

import java.util.ArrayList;

public final class WinnersPresenter implements IWinnersPresenter {

    private IWinnersView iWinnersView;
    private IWinnersInteractor interactor;
    /**
     * This is the fragment's main-looper handler. Posting through it moves drawing off the socket
     * callback.
     */
    private Handler handler;

    public WinnersPresenter(Handler handler, IWinnersView iWinnersView) {
        this.iWinnersView = iWinnersView;
        this.handler = handler;
        interactor = new WinnersInteractor();
    }

    @Override
    public void getWinnersList(@WinnersType int winnersType) {
        // TOP_WINNERS sends GetWinnersBigListPacket and LAST_WINNERS sends GetWinnersListPacket. Any other
        // value sends nothing.
        Packet packet = null;
        switch (winnersType) {
            case WinnersType.TOP_WINNERS:
                packet = new GetWinnersBigListPacket();
                break;
            case WinnersType.LAST_WINNERS:
                packet = new GetWinnersListPacket();
                break;
        }

        // A null packet means the type matched neither case, and the method returns without
        // sending anything.
        if (packet != null) {
            packet.setParams(new RequestWinners(8));
            SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<WinnersData>, DefaultErrorPacket, BackendErrorModel>() {

                @Override
                public void publishEvent(ResponsePacket<WinnersData> data) {
                    // Null data or an empty details list posts no message, so the fragment's
                    // adapter is not rebuilt and may stay unset.
                    if (data.getData() != null && !data.getData().getDetails().isEmpty()) {
                        // The details are copied into an ArrayList, which is Serializable, because
                        // the fragment reads them back with getSerializable. State 1 is the case
                        // its handleMessage draws.
                        handler.sendMessage(HandlerMessageUtils.createMessage(new ArrayList<>(data.getData().getDetails()), 1));
                    }
                }

                @Override
                public void onBackendError(BackendErrorModel error) {
                    // Backend and socket errors go to the listener's default handling and post
                    // nothing to the handler.
                    super.onBackendError(error);
                }

                @Override
                public void onSwarmError(DefaultErrorPacket error) {
                    super.onSwarmError(error);
                }
            });
        }
    }
}
