/*
 * Shows a tournament leaderboard in a RecyclerView and refreshes it every 15 seconds. The first
 * list comes from the Result given to newInstance. After that, a Timer asks WebViewBasePresenter
 * for the top player list, and the presenter replies with a state 7 message to this fragment's
 * main-looper handler. The handler passes the new Result to updateLeaderboardResult, which puts
 * the current player first, adds the top players after it, and hands the list to the adapter. The
 * timer is cancelled before each restart and in onDestroy.
 */
package com.renbevia.fragments.web_view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.tournament.leaderboard.adapter.LeaderboardAdapter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;
import com.renbevia.fragments.web_view.presenter.WebViewBasePresenter;
import com.renbevia.models.topPlayerModels.CurrentPlayer;
import com.renbevia.models.topPlayerModels.Result;
import com.renbevia.models.topPlayerModels.TopPlayerListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewTournamentLeaderboardFragment extends TournamentMoreCasinoBaseFragment {
    private RecyclerView webViewLeaderboardRv;

    WebViewBasePresenter presenter;
    private LeaderboardAdapter adapter;
    private Timer timer;

    String gameExternalId;

    private Result result;

    /**
     * The game id and result are stored straight into fields. The result fills the first list
     * shown in onCreateView.
     */
    public static WebViewTournamentLeaderboardFragment newInstance(String gameExternalId, Result result) {
        WebViewTournamentLeaderboardFragment fragment = new WebViewTournamentLeaderboardFragment();
        fragment.gameExternalId = gameExternalId;
        fragment.result = result;
        return fragment;
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            int stateKey = bundle.getInt("state_key");


            // state 7 carries an updated leaderboard result
            if (stateKey == 7) {

                // The payload is cast to Result before it reaches the adapter. Any other state
                // falls through to the default Handler handling.
                updateLeaderboardResult((Result) bundle.getSerializable("serializable"));
            } else {
                super.handleMessage(msg);

            }
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_tournament_leaderboard_fragment, container, false);

        initFindViews(view);


        // The presenter is kept when the view is recreated, and only the first view creates it.
        if (presenter == null) {
            presenter = new WebViewBasePresenter();
        }
        // Fills the list at once from the result given to newInstance, so nothing is shown empty
        // while the first 15-second poll is pending.
        updateLeaderboardResult(result);
        getTopPlayerListEveryFifteenSeconds();


        return view;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    private void initFindViews(View view) {
        webViewLeaderboardRv = view.findViewById(R.id.web_view_leaderboard_rv);
    }

    /**
     * Called both on creation and from the handler. The adapter is created on the first call for
     * each view, so a recreated view gets its own.
     */
    public void updateLeaderboardResult(Result result) {
        if (webViewLeaderboardRv.getAdapter() == null) {
            createAdapterAndSetToRecyclerView();
        }
        // Each update replaces the adapter's whole list; it is not a merge.
        adapter.updateTopPlayerList(returnCurrentPlayerPointsInFirstItemOnTopPlayerList(result));
    }

    private void createAdapterAndSetToRecyclerView() {
        adapter = new LeaderboardAdapter();

        webViewLeaderboardRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));
        webViewLeaderboardRv.setAdapter(adapter);
    }

    private void getTopPlayerListEveryFifteenSeconds() {
        startTimer();

    }

    private void startTimer() {
        // 15000 ms is 15 seconds. It is both the first delay and the period, so the first network
        // fetch comes 15 s after the view is built.
        final long DELAY = 15000;
        // Bound to the looper of the thread that calls startTimer. That is the main thread when
        // called from onCreateView.
        final Handler timerHandler = new Handler();

        // A recreated view starts polling again, so the timer of the earlier view is stopped.
        stopTimer();
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // TimerTask.run executes on the Timer's own background thread, and posting moves
                // the presenter call onto timerHandler's thread.
                timerHandler.post(() -> presenter.getTopPlayerList(getBetActivity(), gameExternalId, handler));

            }
        };

        timer.schedule(timerTask, DELAY, DELAY);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, which is why startTimer always builds a
            // new one after this.
            timer.purge();
        }
    }

    /**
     * Copies the current player's fields into a fresh list item and places it at index 0. For
     * example, a result with 10 top players yields 11 items, with the current player's own place
     * value on the first row.
     */
    private List<TopPlayerListItem> returnCurrentPlayerPointsInFirstItemOnTopPlayerList(Result result) {
        CurrentPlayer currentPlayer = result.getCurrentPlayer();
        TopPlayerListItem player = new TopPlayerListItem();
        player.setAmount(currentPlayer.getAmount());
        player.setBetCount(currentPlayer.getBetCount());
        player.setExternalId(currentPlayer.getExternalId());
        player.setPlace(currentPlayer.getPlace());
        player.setPlayerId(currentPlayer.getPlayerId());
        player.setRemainingRounds(currentPlayer.getRemainingRounds());
        player.setTourPlayerId(currentPlayer.getTourPlayerId());
        player.setWinnedAmount(currentPlayer.getWinnedAmount());

        List<TopPlayerListItem> topPlayerListItemList = new ArrayList<>();
        topPlayerListItemList.add(player);

        topPlayerListItemList.addAll(result.getTopPlayerList());
        return topPlayerListItemList;
    }
}
