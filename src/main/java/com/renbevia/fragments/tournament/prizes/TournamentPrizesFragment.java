/*
 * Shows the prize structure of one tournament, held in the inherited resultItem, as a vertical
 * list. Creating the view makes the presenter once and a fresh empty PrizesAdapter. After the
 * activity is created, and on each page update, drawPrizesList fills the adapter from prizes
 * already in resultItem or asks the presenter to fetch them, passing the main-thread handler. A
 * state 6 reply with a true flag calls onUpdate, which draws the list if the prizes are present by
 * then. The adapter is filled only while it is empty, so repeated updates don't reload it.
 */
package com.renbevia.fragments.tournament.prizes;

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

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.R;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.tournament.base.TournamentBasePresenter;
import com.renbevia.fragments.tournament.prizes.adapter.PrizesAdapter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;

public final class TournamentPrizesFragment extends TournamentMoreCasinoBaseFragment implements CasinoBaseFragment.OnPageUpdateListener {
    private RecyclerView prizesRv;
    private PrizesAdapter adapter;
    private TournamentBasePresenter tournamentBasePresenter;
    /**
     * Runs on the main looper, so the redraw it triggers happens on the UI thread. Only state key
     * 6 is handled here; other keys go to the default Handler handling.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            Bundle bundle = msg.getData();
            int stateKey = bundle.getInt("state_key");
            switch (stateKey) {
                case 6:
                    // The reply causes a redraw only when its flag is true and the fragment is
                    // still attached.
                    boolean updatePrizesList = bundle.getBoolean("boolean_value");
                    // An empty prize structure in the reply is not requested again.
                    if (updatePrizesList && isAdded() && isExistPrizes()) {
                        onUpdate();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };


    /**
     * Takes no arguments; while resultItem is still null, drawPrizesList returns without drawing
     * anything.
     */
    public static TournamentPrizesFragment newInstnace() {
        LogUtils.d("TournamentPrizesFragment newInstance()");
        return new TournamentPrizesFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment so the base class's page-update callback reaches onUpdate.
        setOnPageUpdateListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_prizes, container, false);
        initFindViews(view);
        // The presenter survives view re-creation, but the adapter is made new each time, so a
        // rebuilt view starts empty and drawPrizesList fills it again.
        if (tournamentBasePresenter == null) {
            tournamentBasePresenter = new TournamentBasePresenter();
        }
        adapter = new PrizesAdapter();
        prizesRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));
        prizesRv.setAdapter(adapter);
        return view;
    }

    private void initFindViews(final View view) {
        prizesRv = view.findViewById(R.id.prizes_rv);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drawing starts here, after onCreateView has created the adapter that drawPrizesList
        // reads.
        drawPrizesList();
    }

    @Override
    public void onUpdate() {
        drawPrizesList();
    }

    /**
     * Does nothing without a tournament or when the adapter already has rows. With no prizes held,
     * it requests them, and the handler's state 6 message leads back here. With prizes held, it
     * gives that list to the adapter.
     */
    private void drawPrizesList() {
        if (resultItem == null) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            if (!isExistPrizes()) {
                tournamentBasePresenter.getTournamentPrizes(getBetActivity(), resultItem.getId(), handler);
            } else {
                adapter.updatePrizesList(resultItem.getPrizeStructure());
            }
        }
    }

    /**
     * Returns true only for a prize structure that is non-null, passes the base-class isNull check
     * and has at least one entry.
     */
    private boolean isExistPrizes() {
        if (resultItem == null) {
            return false;
        }

        if (resultItem.getPrizeStructure() == null) {
            return false;
        }
        return !isNull(resultItem.getPrizeStructure()) && resultItem.getPrizeStructure().size() != 0;
    }

}
