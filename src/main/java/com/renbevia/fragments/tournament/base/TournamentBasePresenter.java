/*
 * Sends tournament requests over the shared SwarmSocket instance. Each request goes out only when
 * isConnected passes for the given activity. Success is reported by posting a message on the
 * caller's Handler. Join posts code 5 with the tournament id and group index. Prizes and
 * leaderboard first write response data into the tournament manager's result item for that id,
 * then post 6 or 7. The error callbacks only call the base listener and never touch the handler.
 * The presenter holds no state of its own, and results live in DataController's tournament
 * manager.
 */
package com.renbevia.fragments.tournament.base;

import android.app.Activity;
import android.os.Handler;

import com.renbevia.base.BasePresenter;
import com.renbevia.controllers.data.DataController;
import com.renbevia.models.packets.tournament.GetTournamentLeaderboard;
import com.renbevia.models.packets.tournament.GetTournamentPrizes;
import com.renbevia.models.packets.tournament.JoinTournamentPacket;
import com.renbevia.models.requests.tournament.DataForTopPlayers;
import com.renbevia.models.requests.tournament.DataTournamentMore;
import com.renbevia.models.requests.tournament.RequestJoinTournament;
import com.renbevia.models.requests.tournament.ResponseJoinTournament;
import com.renbevia.models.requests.tournament.TournamentId;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.utils.HandlerMessageUtils;

public class TournamentBasePresenter extends BasePresenter implements ITournamentBasePresenter {

    @Override
    public void joinTournament(Activity activity, Handler handler, int tournamentId, int groupTypeIndex) {
        // When the activity is not connected, nothing is sent and the handler gets no message.
        if(isConnected( activity)) {
            JoinTournamentPacket requestPacket = new JoinTournamentPacket();
            RequestJoinTournament request = new RequestJoinTournament();
            // Only the tournament id goes into the request, while groupTypeIndex is used solely in
            // the reply message.
            request.setTournamentId((tournamentId));
            requestPacket.setParams(request);
            SwarmSocket.getInstance().send(
                    requestPacket,
                    new OnEventListener<ResponsePacket<ResponseJoinTournament>, Object, BackendErrorModel>() {
                        @Override
                        public void onBackendError(BackendErrorModel errorModel) {
                            super.onBackendError(errorModel);
                        }

                        @Override
                        public void onSwarmError(Object packet) {
                            super.onSwarmError(packet);
                        }

                        @Override
                        public void publishEvent(ResponsePacket<ResponseJoinTournament> packet) {
                            super.publishEvent(packet);
                            // The id and group index come from the original call, not from the
                            // response, so they match what the caller passed in.
                            handler.sendMessage( HandlerMessageUtils.createMessage( 5, tournamentId , groupTypeIndex));

                        }
                    });
        }
    }

    @Override
    public void getTournamentPrizes(Activity activity,int id, Handler handler) {
        if(isConnected( activity)) {
            GetTournamentPrizes requestPacket = new GetTournamentPrizes();
            // The prize and leaderboard requests take the same TournamentId parameter but use
            // different packet and response types.
            requestPacket.setParams(new TournamentId(id));
            SwarmSocket.getInstance().send(requestPacket, new OnEventListener<ResponsePacket<DataTournamentMore>, DefaultErrorPacket, BackendErrorModel>() {
                @Override
                public void onBackendError(BackendErrorModel errorModel) {
                    super.onBackendError(errorModel);
                }

                @Override
                public void onSwarmError(DefaultErrorPacket errorPacket) {
                    super.onSwarmError(errorPacket);
                }

                @Override
                public void publishEvent(ResponsePacket<DataTournamentMore> responsePacket) {
                    super.publishEvent(responsePacket);
                    // A response without data leaves the item unchanged and posts no message.
                    DataTournamentMore data = responsePacket.getData();
                    if (data != null) {
                        // The item is looked up by id once per setter, and both its prize
                        // structure and top-player object are replaced before message 6 is sent.
                        DataController.getInstance().getTournamentManager().getResultItem(id).setPrizeStructure(data.getResult().getPrizeStructure());
                        DataController.getInstance().getTournamentManager().getResultItem(id).setTopPlayerListObject(data.getResult().getTopPlayerListObject());
                        handler.sendMessage(HandlerMessageUtils.createMessage(true, 6));
                    }
                }
            });
        }
    }


    @Override
    public void getTournamentLeaderboard(Activity context, int id, Handler handler) {
        if(isConnected( context)) {
            // Fetches only the top-player data for the item, without touching its prize structure.
            GetTournamentLeaderboard requestPacket = new GetTournamentLeaderboard();
            requestPacket.setParams(new TournamentId(id));
            SwarmSocket.getInstance().send(requestPacket, new OnEventListener<ResponsePacket<DataForTopPlayers>, DefaultErrorPacket, BackendErrorModel>() {
                @Override
                public void onBackendError(BackendErrorModel errorModel) {
                    super.onBackendError(errorModel);
                }

                @Override
                public void onSwarmError(DefaultErrorPacket errorPacket) {
                    super.onSwarmError(errorPacket);
                }

                @Override
                public void publishEvent(ResponsePacket<DataForTopPlayers> responsePacket) {
                    super.publishEvent(responsePacket);
                    // Unlike the prize callback, this one also requires the captured activity to
                    // be non-null, and if either check fails nothing is stored or posted.
                    DataForTopPlayers data = responsePacket.getData();


                    // The item's top-player object (the top list and the current player) is
                    // replaced. Only the first entry of the result list is read, and message 7
                    // follows.
                    if (data != null && context != null) {
                        DataController.getInstance().getTournamentManager().getResultItem(id).setTopPlayerListObject(data.getResult().get(0).getTopPlayerList());
                        handler.sendMessage(HandlerMessageUtils.createMessage(true, 7));
                    }
                }
            });
        }
    }

}
