/*
 * Connects the main screen to its interactor and to the jackpot socket. Jackpot handling runs as a
 * chain: connectToJackpot opens the socket when a URL is configured, and getJackpotList asks for
 * the site's jackpot ids and stores them in JackpotManager. That response triggers
 * subscribeToJackpot, whose updates feed JackpotManager and refresh the view. unSubscribeToJackpot
 * uses the stored ids together with the last subscription rid.
 */
package com.renbevia.presenter;

import android.content.Context;

import com.renbevia.CasinoGameActivity;
import com.renbevia.base.BasePresenter;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.models.jackpot.JackpotByGame;
import com.renbevia.models.jackpot.SubscribeJackpot;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;
import com.renbevia.models.jackpot.UnsubscribeJackpot;
import com.renbevia.models.jackpot.UnsubscribeJackpotResponse;
import com.renbevia.models.packets.jackpot.GetJackpotsPacket;
import com.renbevia.models.packets.jackpot.SubscribeJackpotPacket;
import com.renbevia.models.packets.jackpot.UnsubscribeJackpotPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.CasinoSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.responce.CasinoResponsePacket;
import com.renbevia.seettings.manager.SettingsManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

public final class MainPresenter extends BasePresenter implements IMainPresenter {

    /**
     * Overwritten by every subscription response, so with several jackpots it holds the rid of
     * whichever response arrived last. It stays null until the first response.
     */
    private String subscribedJackpotRid;
    private MainInteractor interactor;
    private IMainView iMainView;
    private CasinoGameActivity activity;

    public MainPresenter(CasinoGameActivity activity, IMainView iMainView) {
        this.activity = activity;
        this.iMainView = iMainView;
        interactor = new MainInteractor(activity);
    }

    @Override
    public void hasTournament() {
        iMainView.hasTournament(interactor.hasTournament());
    }

    @Override
    public void drawTabViewPager(Context context, BottomNavigationView bottomNavigationView) {
        iMainView.drawViewPagerAdapter(interactor.getViewPagerFragments(bottomNavigationView));
    }

    @Override
    public void openLobby() {
        iMainView.openLobby();
    }

    @Override
    public void configureOpenAppInOneClick(CasinoGameActivity activity) {
        if (!UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino)) {
            SettingsManager.setStartGameOnItemClick(activity, false);
        }
    }

    @Override
    public void connectToJackpot() {
        // A null or empty URL, as returned when the config read fails, leaves the socket
        // unconnected.
        String jackpotUrl = interactor.getJackpotUrl();
        if (jackpotUrl != null && !jackpotUrl.isEmpty()) {
            CasinoSocket.getInstance().setUrl(jackpotUrl).connect();
        }
    }

    @Override
    public void getJackpotList() {
        // Returns without sending when isConnected reports no connection; otherwise the request
        // carries the site id from config.
        if (!isConnected(activity)) return;
        GetJackpotsPacket getJackpotsPacket = new GetJackpotsPacket();
        JackpotByGame jackpotByGame = new JackpotByGame(interactor.getSiteId(), 0);
        getJackpotsPacket.setParams(jackpotByGame);
        CasinoSocket.getInstance().sendOnOpen(getJackpotsPacket, new OnEventListener<CasinoResponsePacket<List<Long>>, DefaultErrorPacket, BackendErrorModel>() {

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                super.onBackendError(backendErrorModel);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                super.onSwarmError(defaultErrorPacket);
            }

            // An empty or missing id list ends the chain here, so no subscription is attempted and
            // the stored ids stay unchanged.
            @Override
            public void publishEvent(CasinoResponsePacket<List<Long>> packet) {
                List<Long> data = packet.getData();
                if (data == null || data.isEmpty()) return;
                JackpotManager.setJackpotIds(data);
                subscribeToJackpot();
            }
        });
    }

    @Override
    public void subscribeToJackpot() {
        // getCasinoUser must be non-null here. A user id of 0 sends the subscription without a user
        // id.
        long casinoUserId = activity.getCasinoUser().getUserId();
        String currency = interactor.getCurrency();
        List<Long> jackpotIds = JackpotManager.getJackpotIds();
        // One packet is sent per jackpot id. Example: ids [7, 9] with user id 42 send two packets,
        // each carrying 42, the currency from getCurrency and the same fixed 3.
        if (jackpotIds == null || jackpotIds.isEmpty()) return;
        for (int i = 0; i < jackpotIds.size(); i++) {
            SubscribeJackpotPacket subscribeJackpotPacket = new SubscribeJackpotPacket();
            SubscribeJackpot subscribeJackpot;
            if (casinoUserId == 0) {
                subscribeJackpot = new SubscribeJackpot(jackpotIds.get(i), currency, 3);
            } else {
                subscribeJackpot = new SubscribeJackpot(jackpotIds.get(i), casinoUserId, currency, 3);
            }
            subscribeJackpotPacket.setParams(subscribeJackpot);
            CasinoSocket.getInstance().send(subscribeJackpotPacket, new OnEventListener<CasinoResponsePacket<SubscribeJackpotResponse>, DefaultErrorPacket, BackendErrorModel>() {
                @Override
                public void publishEvent(CasinoResponsePacket<SubscribeJackpotResponse> packet) {
                    // Each response replaces the shared rid. When the response has data, it also
                    // updates JackpotManager before the view is asked to refresh.
                    subscribedJackpotRid = packet.getrId();
                    if (packet.getData() != null) {
                        JackpotManager.update(packet.getData());
                        iMainView.updateJackpot();
                    }
                }
            });
        }
    }

    @Override
    public void unSubscribeToJackpot() {
        // Each jackpot id gets its own unsubscribe packet, all built with the same stored rid, and
        // the view is told of success once per response.
        List<Long> jackpotIds = JackpotManager.getJackpotIds();
        for (int i = 0; i < jackpotIds.size(); i++) {
            UnsubscribeJackpotPacket unsubscribeJackpotPacket = new UnsubscribeJackpotPacket(subscribedJackpotRid);
            UnsubscribeJackpot params = new UnsubscribeJackpot(jackpotIds.get(i));
            unsubscribeJackpotPacket.setParams(params);
            CasinoSocket.getInstance().send(unsubscribeJackpotPacket, new OnEventListener<CasinoResponsePacket<UnsubscribeJackpotResponse>, DefaultErrorPacket, BackendErrorModel>() {
                @Override
                public void publishEvent(CasinoResponsePacket<UnsubscribeJackpotResponse> casinoResponsePacket) {
                    iMainView.unSubscribeSuccessed();
                }
            });
        }
    }
}
