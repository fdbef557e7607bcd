/*
 * Loads the tournament list over the socket, stores it in the shared tournament manager, and then
 * fetches the games for each stored tournament. Results reach the screen only as Handler messages,
 * so the caller's Handler must already be running when getTournamentList is called. The list reply
 * first posts one message. It then starts one games request per stored item, and each answer posts
 * a message carrying that item's index. The Handler and locale given to the constructor are fixed
 * for the presenter's lifetime.
 */
package com.renbevia.fragments.tournament.tournament_main.presenter;

import android.content.Context;
import android.os.Handler;

import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.tournament.base.TournamentBasePresenter;
import com.renbevia.models.packets.tournament.GetTournamentListPacket;
import com.renbevia.models.requests.tournament.Data;
import com.renbevia.models.requests.tournament.RequestTournamentState;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.utils.HandlerMessageUtils;
import com.renbevia.utils.requests.RequestsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class TournamentMainPresenter extends TournamentBasePresenter implements ITournamentMainPresenter {
    /**
     * Kept for the presenter's lifetime and used only to check and join a tournament's game ids.
     */
    private TournamentMainInteractor tournamentMainInteractor = new TournamentMainInteractor();
    private Handler handler;
    private String swarmLocale;

    public TournamentMainPresenter(Handler handler, String swarmLocale) {
        this.handler = handler;
        this.swarmLocale = swarmLocale;
    }

    @Override
    public void getTournamentList(Context context) {
        // With no connection nothing is sent and no message is posted, so the screen gets no
        // reply.
        if (!isConnected(context)) {
            return;// TODO: Handle network failure
        }
        GetTournamentListPacket getTournamentListPacket = new GetTournamentListPacket();
        RequestTournamentState requestTournamentState = new RequestTournamentState();
        List<Integer> stageList = new ArrayList<>();
        // The request asks for stages 3 and 2, in that order.
        stageList.add(3);
        stageList.add(2);
        requestTournamentState.setStageList(stageList);
        getTournamentListPacket.setParams(requestTournamentState);

        SwarmSocket.getInstance().send(getTournamentListPacket, new OnEventListener<ResponsePacket<Data>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                super.onBackendError(errorModel);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                super.onSwarmError(error);
            }

            @Override
            public void publishEvent(ResponsePacket<Data> dataResponsePacket) {
                super.publishEvent(dataResponsePacket);
                // A reply without data changes nothing and posts no message.
                if (dataResponsePacket.getData() != null) {
                    DataController.getInstance().getTournamentManager().addAll(dataResponsePacket.getData().getResult());
                    // Posted before the games requests start, so the view hears about the list
                    // before any per-item game updates.
                    handler.sendMessage(HandlerMessageUtils.createMessage(1, 1, 2));
                    // Uses every value held by the manager, not only this reply's results, so
                    // items stored earlier are fetched again too.
                    addTournamentGames(context, handler, DataController.getInstance().getTournamentManager().getValues());
                }
            }
        });
    }

    @Override
    public void addTournamentGames(Context context, Handler handler, List<ResultItem> resultItemList) {
        // Each item's index in this list is the position later sent back with its games message.
        for (int i = 0; i < resultItemList.size(); i++) {
            getTournamentGames(context, handler, resultItemList.get(i), i);
        }
    }

    @Override
    public void getTournamentGames(Context context, Handler handler, ResultItem resultItem, int itemPosition) {
        // Checked for each item, so a lost connection midway stops the requests for the remaining
        // items.
        if (!isConnected(context)) return;
        // Items with a null or empty id list are skipped and post no message.
        if (tournamentMainInteractor.isValidIdList(resultItem)) {
            String ids = tournamentMainInteractor.convertIdsToString(resultItem);

            try {
                RequestsManager.getGamesByExternalIds(ids, swarmLocale, response -> {
                    // The games are stored on the manager's item, looked up by id, not on the
                    // passed object.
                    DataController.getInstance().getTournamentManager().getResultItem(resultItem.getId()).setTournamentGameList(response.getGameItems());
                    // Message 10 carries the item's index, so only that row needs refreshing.
                    handler.sendMessage(HandlerMessageUtils.createMessage(10, itemPosition));
                });
            } catch (JSONException e) {
                // A request that fails to build is only logged, and that item never gets a
                // message.
                e.printStackTrace();
            }
        }
    }


}
