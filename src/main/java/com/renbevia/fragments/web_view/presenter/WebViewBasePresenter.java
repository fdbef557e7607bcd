/*
 * Requests the tournament top-player list for a game over the shared SwarmSocket and forwards any
 * result to the caller's Handler as a state 7 message. The method returns before sending when
 * there is no connection or when the game id is not an integer. Backend and swarm errors only
 * reach the listener's base handling, so the caller gets no message for them and keeps its last
 * list.
 */
package com.renbevia.fragments.web_view.presenter;

import android.content.Context;
import android.os.Handler;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.base.BasePresenter;
import com.renbevia.models.packets.tournament.IsTournamentGame;
import com.renbevia.models.requests.tournament.GameId;
import com.renbevia.models.topPlayerModels.DataWebViewTopPlayers;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.utils.HandlerMessageUtils;

public class WebViewBasePresenter extends BasePresenter implements IWebViewBasePresenter {

    @Override
    public void getTopPlayerList(Context context, String gameId, Handler handler) {
        if (!isConnected(context)) {
            return;
        }
        int gameIdInt;

        try {
            // Only a decimal integer string is accepted. A null or non-numeric id such as "12a"
            // throws NumberFormatException, which is logged, and no request is sent.
            gameIdInt = Integer.valueOf(gameId);
        } catch (NumberFormatException e) {
            LogUtils.d(e.getMessage());
            return;
        }

        IsTournamentGame isTournamentGame = new IsTournamentGame();
        isTournamentGame.setParams(new GameId(gameIdInt));


        SwarmSocket.getInstance().send(isTournamentGame, new OnEventListener<ResponsePacket<DataWebViewTopPlayers>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                super.onBackendError(backendErrorModel);

            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                super.onSwarmError(defaultErrorPacket);
            }

            @Override
            public void publishEvent(ResponsePacket<DataWebViewTopPlayers> response) {
                super.publishEvent(response);

                // The response, its data and its result must all be present. If any is missing,
                // the response is dropped without a message.
                if (response != null && response.getData() != null && response.getData().getResult() != null) {
                    // state 7 marks a leaderboard result for the fragment's handler
                    handler.sendMessage(HandlerMessageUtils.createMessage(response.getData().getResult(), 7));
                }
            }
        });
    }
}
