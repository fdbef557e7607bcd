package com.renbevia.fragments.tournament.leaderboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.tournament.base.TournamentBasePresenter;
import com.renbevia.fragments.tournament.leaderboard.adapter.LeaderboardAdapter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;
import com.renbevia.models.requests.tournament.TopPlayerListObject;
import com.renbevia.models.topPlayerModels.CurrentPlayer;
import com.renbevia.models.topPlayerModels.TopPlayerListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tournament's top players, using the list already on the item when there is one,
 * otherwise fetching it.
 */
public final class TournamentLeaberboardFragment extends TournamentMoreCasinoBaseFragment
        implements CasinoBaseFragment.OnPageUpdateListener {

    private RecyclerView leaderboardRv;
    private LeaderboardAdapter adapter;
    private TournamentBasePresenter tournamentBasePresenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. Only state_key 7 with a true boolean_value redraws, and only when
        // the reply holds players, so an empty leaderboard is not requested again; every other
        // message goes to the default handling.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int key = bundle.getInt("state_key");
            if (key == 7) {
                boolean successDraw = bundle.getBoolean("boolean_value");
                if (successDraw) {
                    // A response can arrive after the fragment is removed; drawing is skipped
                    // then.
                    if (isAdded() && isExistLeaderbord())
                        drawTopPlayerList();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public static TournamentLeaberboardFragment newInstance() {
        return new TournamentLeaberboardFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnPageUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_leaderboard, container, false);
        initFindViews(view);
        if (tournamentBasePresenter == null) {
            tournamentBasePresenter = new TournamentBasePresenter();
        }
        adapter = new LeaderboardAdapter();
        leaderboardRv.setAdapter(adapter);
        leaderboardRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));
        return view;
    }

    private void initFindViews(View view) {
        leaderboardRv = view.findViewById(R.id.leaderboard_rv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        drawTopPlayerList();
    }

    @Override
    public void onUpdate() {
        updateTopPlayerList();
    }

    /**
     * Called again after a successful response that holds players; without players on the item,
     * this sends a request.
     */
    private void drawTopPlayerList() {
        if (resultItem != null) {
            if (isExistLeaderbord()) {
                adapter.updateTopPlayerList(withCurrentPlayerFirst(resultItem.getTopPlayerListObject()));
            } else {
                // No cached leaderboard yet; request it and redraw once the handler is notified
                tournamentBasePresenter.getTournamentLeaderboard(getBetActivity(), resultItem.getId(), handler);
            }
        }
    }

    /**
     * The adapter shows row 0 as the current user, so the current player's points go first, then
     * the top list in server order (an empty row when the reply names no current player).
     */
    private List<TopPlayerListItem> withCurrentPlayerFirst(TopPlayerListObject topPlayerListObject) {
        TopPlayerListItem player = new TopPlayerListItem();
        CurrentPlayer currentPlayer = topPlayerListObject.getCurrentPlayer();
        if (currentPlayer != null) {
            player.setAmount(currentPlayer.getAmount());
            player.setPlace(currentPlayer.getPlace());
            player.setPlayerId(currentPlayer.getPlayerId());
        }
        List<TopPlayerListItem> rows = new ArrayList<>();
        rows.add(player);
        rows.addAll(topPlayerListObject.getTopPlayerList());
        return rows;
    }

    /**
     * Always requests a fresh leaderboard, even when one is already on the item.
     */
    private void updateTopPlayerList() {
        tournamentBasePresenter.getTournamentLeaderboard(getBetActivity(), resultItem.getId(), handler);
    }

    private boolean isExistLeaderbord() {
        if (resultItem == null) return false;
        // A missing player list object and an empty list both count as no leaderboard.
        return !isNull(resultItem.getTopPlayerListObject())
                && resultItem.getTopPlayerListObject().getTopPlayerList().size() != 0;
    }
}
