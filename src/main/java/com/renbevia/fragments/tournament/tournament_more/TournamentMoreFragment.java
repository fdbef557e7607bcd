/*
 * Shows the details of one tournament: banner background, title, prize fund, a countdown to the
 * end date, a join button and a tab pager whose pages the presenter supplies through
 * drawViewPagerAdapter. Presenter replies arrive on a main-looper Handler and are told apart by
 * the "state_key" bundle value. One Timer ticks the countdown every second on a background thread,
 * and another polls the leaderboard every 20 seconds. Both hand their view work back to the UI
 * thread. The join button's state is kept in the shared tournament manager by tournament id, so a
 * recreated view shows the same state. Create this fragment only through newInstance, because
 * onCreateView reads resultItem without a null check.
 */
package com.renbevia.fragments.tournament.tournament_more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.R;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.tournament.games.TournamentGamesFragment;
import com.renbevia.fragments.tournament.tournament_main.enums.TournamentContainerType;
import com.renbevia.fragments.tournament.tournament_more.adapters.TournamentMorePagerAdapter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.fragments.tournament.tournament_more.presenter.ITournamentMoreView;
import com.renbevia.fragments.tournament.tournament_more.presenter.TournamentMoreInteractor;
import com.renbevia.fragments.tournament.tournament_more.presenter.TournamentMorePresenter;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.login.LoginFrom;
import com.renbevia.models.requests.tournament.DetailsBannerImagesItem;
import com.renbevia.models.requests.tournament.ImagesItem;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.DateParser;
import com.renbevia.utils.GlideUtils;
import com.renbevia.utils.InputMethodService;
import com.renbevia.utils.string.StringUtil;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class TournamentMoreFragment extends CasinoBaseFragment implements ITournamentMoreView
        , TournamentMoreCasinoBaseFragment.OnTournamentMoreCommunicationListener
        , OnConfigurationChangeListener, View.OnClickListener {
    BetCoCircularIndicatorButton btnJoin;
    private MotionLayout root;
    private ConstraintLayout layoutBackground;
    private TextView prizeFundTournamentTv;
    private TextView tournamentTitle;
    TextView termTournamentTv;
    private TabLayout tournamentMoreTabLayout;
    private ViewPager tournamentMoreVp;
    private CheckBox tournamentViewFavoriteCb;

    @TournamentContainerType
    private int tournamentContainerType;

    @TournamentTab
    private int tournamentTab;
    /**
     * Set only by newInstance. It is handed to every pager page and drives every request.
     */
    ResultItem resultItem;
    /**
     * Receives position from onDetach. It is null when the first newInstance was used.
     */
    private OnFragmentResultListener<Integer> onFragmentResultListener;

    TournamentMorePresenter presenter;
    private TournamentMorePagerAdapter adapter;
    /**
     * Stays null when the tournament was already FINISHED at view creation, hence the null check
     * in onDetach.
     */
    Timer timerEndTournament;
    /**
     * Created in initTournamentData and replaced in onResume. Each replacement cancels the
     * previous timer.
     */
    private Timer timerGetTopPlayer;
    /**
     * Set only by the second newInstance and otherwise 0. It is reported back on detach.
     */
    private int position;
    /**
     * All-zero countdown text, built once in initTournamentData and shown once the tournament has
     * ended.
     */
    String finishedTournamentTime;
    private ImageView ivBack;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final Bundle bundle = msg.getData();
            // A message without "state_key" reads as 0 and falls through to default.
            switch (bundle.getInt("state_key")) {
                case 6:
                    // isAdded guards against replies that arrive after the fragment has left its
                    // activity.
                    if (bundle.getBoolean("boolean_value") && isAdded()) {
                        TournamentMoreFragment.this.updateFragments(TournamentTab.PRIZES);
                        TournamentMoreFragment.this.updateFragments(TournamentTab.LEADERBOARD);
                    }
                    break;
                case 7:
                    if (bundle.getBoolean("boolean_value") && isAdded()) {
                        TournamentMoreFragment.this.updateFragments(TournamentTab.LEADERBOARD);
                    }
                    break;
                case 5:
                    // Takes the id from the message instead of resultItem, so the stored COMPLETE
                    // state belongs to the tournament the reply was about.
                    final int id = bundle.getInt("arg_1");
                    DataController.getInstance().getTournamentManager().setState(id, BetCoCircularIndicatorButton.State.COMPLETE);
                    btnJoin.setState(BetCoCircularIndicatorButton.State.COMPLETE, true);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer view pager stays hidden while this screen is shown. onDetach shows it again
        // only for the MAIN container type.
        hideViewPager(true);
        // Orientation changes then reach onConfigurationChanged, which reloads the banner in the
        // matching orientation.
        addOnConfigurationChangeListener(this);
        hideKeyboard();
    }

    /**
     * Without a result listener, nothing is reported on detach and position stays 0.
     */
    public static TournamentMoreFragment newInstance(
            ResultItem resultItem,
            @TournamentTab int tournamentTab,
            @TournamentContainerType int tournamentContainerType) {
        LogUtils.d("TournamentMoreFragment cons1");
        TournamentMoreFragment f = new TournamentMoreFragment();
        f.resultItem = resultItem;
        f.tournamentTab = tournamentTab;
        f.tournamentContainerType = tournamentContainerType;
        return f;
    }

    /**
     * The listener receives position when the fragment detaches, so the opener can refresh that
     * row.
     */
    public static TournamentMoreFragment newInstance(
            ResultItem resultItem,
            @TournamentTab int tournamentTab,
            @TournamentContainerType int tournamentContainerType,
            OnFragmentResultListener<Integer> onFragmentResultListener,
            int position) {
        LogUtils.d("TournamentMoreFragment cons2");
        TournamentMoreFragment f = new TournamentMoreFragment();
        f.resultItem = resultItem;
        f.tournamentTab = tournamentTab;
        f.tournamentContainerType = tournamentContainerType;
        f.onFragmentResultListener = onFragmentResultListener;
        f.position = position;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_more, container, false);

        initFindViews(view);
        ivBack.setOnClickListener(this);
        btnJoin.setOnClickListener(this);

        // The presenter survives view recreation, so it is built only on the first onCreateView.
        if (this.presenter == null) {
            this.presenter = new TournamentMorePresenter(this);
        }
        btnJoin.setIndeterminateProgressMode(true);
        String[] tournamentsTabTitles = getResources().getStringArray(R.array.tournaments_tab_titles);
        // onTabSelected uses adapter, so the pages must be set through drawViewPagerAdapter before
        // any tab is selected.
        this.presenter.drawTabViewPager(tournamentMoreTabLayout, tournamentMoreVp, tournamentTab, tournamentsTabTitles);
        setListeners();
        // Runs after initFindViews because it writes to the views and starts both timers.
        initTournamentData(this.resultItem);
        // The prize reply comes back through handler.
        presenter.getTournamentPrizes(getBetActivity(), resultItem.getId(), handler);

        return view;
    }

    private void initFindViews(View view) {
        btnJoin = view.findViewById(R.id.btn_join);
        tournamentMoreVp = view.findViewById(R.id.tournament_more_vp);
        tournamentMoreTabLayout = view.findViewById(R.id.tournament_more_tab_layout);
        tournamentViewFavoriteCb = view.findViewById(R.id.tournament_view_favorite_cb);
        root = view.findViewById(R.id.root_tournament);
        layoutBackground = view.findViewById(R.id.layout_background);
        prizeFundTournamentTv = view.findViewById(R.id.prize_fund_tournament_tv);
        tournamentTitle = view.findViewById(R.id.tournament_title);
        termTournamentTv = view.findViewById(R.id.term_tournament_tv);
        ivBack = view.findViewById(R.id.iv_back);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner is chosen by the current orientation. Later changes go through
        // onConfigurationChanged.
        setImageToBackground(isLandscapeOrientation());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display initTournamentData has already started polling. This call cancels that
        // timer and starts a fresh one, so only one runs.
        getTopPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the screen is not visible, and onResume starts it again.
        timerGetTopPlayer.cancel();
    }

    /**
     * Uses the first image of the first details banner. A null or empty level anywhere leaves the
     * background unchanged.
     */
    private void setImageToBackground(boolean isLandscape) {
        if (!isNull(resultItem)) {
            final List<DetailsBannerImagesItem> detailsBannerImages = resultItem.getDetailsBannerImages();
            if (!isNull(detailsBannerImages) && !detailsBannerImages.isEmpty()) {
                final List<ImagesItem> images = detailsBannerImages.get(0).getImages();
                if (!isNull(images) && !images.isEmpty()) {
                    ImagesItem item = images.get(0);
                    if (!isNull(item) && !isNull(item.getImageUrl())) {
                        GlideUtils.setBackgroundWithAnimation(layoutBackground, item.getImageUrl(), isLandscape);
                    }
                }
            }
        } else {
            LogUtils.d(getClass(), "resultItem is null !!! ");
        }
    }

    @Override
    public void onDetach() {
        // Steps in order: restore the outer pager for MAIN, report the position, stop both timers,
        // then close the keyboard.
        super.onDetach();
        if (tournamentContainerType == TournamentContainerType.MAIN) {
            showViewPager(true);
        }
        if (onFragmentResultListener != null) {
            onFragmentResultListener.onFragmentResult(position);
        }
        // the end timer is never started for a finished tournament
        if (timerEndTournament != null) {
            timerEndTournament.cancel();
        }
        timerGetTopPlayer.cancel();
        InputMethodService.closeKeyboard(getBetActivity());
    }

    private void setListeners() {
        // This keeps the tab strip following swipes, and the tab listener below moves the pager on
        // taps, so the two stay in step.
        tournamentMoreVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tournamentMoreTabLayout));
        tournamentMoreTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectTabLayout(tab);
                // Pages without an update listener are just shown. Pages with one reload their
                // data each time their tab is picked.
                if (adapter.getItem(tab.getPosition()).getOnPageUpdateListener() != null) {
                    adapter.getItem(tab.getPosition()).getOnPageUpdateListener().onUpdate();
                }
                InputMethodService.closeKeyboard(getBetActivity());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public <T extends TournamentMoreCasinoBaseFragment> void drawViewPagerAdapter(List<T> tournamentMoreFragments) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        this.adapter = new TournamentMorePagerAdapter(getChildFragmentManager(), tournamentMoreFragments);
        for (T fragment : tournamentMoreFragments) {
            // Only the games page gets this fragment as its communication listener. Every page
            // gets the tournament item.
            if (fragment instanceof TournamentGamesFragment) {
                fragment.setOnTournamentMoreCommunicationListener(this);
            }
            fragment.setResultItem(resultItem);
        }
        this.tournamentMoreVp.setAdapter(this.adapter);
    }

    private void mSelectTabLayout(TabLayout.Tab tab) {
        this.tournamentMoreVp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void hideAllContent() {
        // The presenter may call this before onCreateView has found root, so a null root is
        // ignored.
        if (null != root) {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAllContent() {
        if (null != root) {
            root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(boolean isLandscapeOrientation) {
        setImageToBackground(isLandscapeOrientation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            goBack();
        } else if (id == R.id.btn_join) {
            // Guests are sent to sign-in and no join request is made.
            if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
                // The PROGRESS state is stored before the request, so a view rebuilt meanwhile
                // still shows progress. Case 5 of handler later sets COMPLETE.
                DataController.getInstance().getTournamentManager().setState(resultItem.getId(), BetCoCircularIndicatorButton.State.PROGRESS);
                btnJoin.setState(BetCoCircularIndicatorButton.State.PROGRESS, true);
                presenter.joinTournament(getBetActivity(), handler, resultItem.
                        getId(), 0);
            } else {
                signIn(getActivity(), true, LoginFrom.CASINO);
            }
        }

    }

    private void initTournamentData(ResultItem resultItem) {
        // A non-null lookup result means the tournament is already a favourite.
        boolean isFavoriteTournament = isFavoriteTournament(resultItem.getId()) != null;
        tournamentViewFavoriteCb.setChecked(isFavoriteTournament);
        tournamentViewFavoriteCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only presses by the user change favourites, so a checked state set from code never
            // adds or removes the item.
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                addTournamentItemToFavorite(resultItem);
            } else {
                removeTournamentItemFromFavorite(resultItem);
            }

        });
        // Zero for each unit from day to second, with each unit's resource label and joined by " :
        // ".
        finishedTournamentTime = "0".concat(getResources().getString(R.string.day)).concat(" : ").
                concat("0").concat(getResources().getString(R.string.hour)).concat(" : ").
                concat("0").concat(getResources().getString(R.string.minute)).concat(" : ").
                concat("0").concat(getResources().getString(R.string.second));
        // The stored state is restored without animation, so a reopened screen shows the join
        // result at once.
        btnJoin.setState(DataController.getInstance().getTournamentManager().getState(resultItem.getId()), false);
        // The prize fund is formatted with dot separators and followed by a space and the currency
        // id.
        prizeFundTournamentTv.setText(StringUtil.numberWithDots(resultItem.getPrizeFund()).concat(" ").concat(resultItem.getCurrencyId()));
        tournamentTitle.setText(resultItem.getName());
        // A FINISHED tournament gets the zero text and no countdown timer, which leaves
        // timerEndTournament null.
        if (DataController.getInstance().getTournamentManager().getState(resultItem.getId()) != BetCoCircularIndicatorButton.State.FINISHED)
            recalculationDate();
        else
            termTournamentTv.setText(finishedTournamentTime);

        getTopPlayer();
    }

    private void recalculationDate() {
        // a recreated view starts a new countdown, so the one of the earlier view is stopped
        if (timerEndTournament != null) {
            timerEndTournament.cancel();
        }
        timerEndTournament = new Timer();
        // The first run is immediate and later runs come every second, all on the Timer's thread,
        // so each view change goes through runOnUiThread.
        timerEndTournament.schedule(new TimerTask() {
            @Override
            public void run() {
                String calcDiffDate = presenter.calcDifferenceTwoDates(getActivity(), DateParser.dateFormatter(resultItem.getEndDate(), true));

                // The presenter returns TournamentMoreInteractor.FINISH once the end date has
                // passed, and anything else is the text to show.
                if (!calcDiffDate.equals(TournamentMoreInteractor.FINISH)) {
                    getBetActivity().runOnUiThread(() -> termTournamentTv.setText(calcDiffDate));
                } else {
                    getBetActivity().runOnUiThread(() -> termTournamentTv.setText(finishedTournamentTime));
                    getBetActivity().runOnUiThread(() -> btnJoin.setState(BetCoCircularIndicatorButton.State.FINISHED, true));
                    // Cancelling from inside its own task stops further runs once the end has been
                    // shown.
                    timerEndTournament.cancel();
                }
            }
        }, 0, 1000);

    }

    private void getTopPlayer() {
        // only one leaderboard polling timer may run at a time
        if (timerGetTopPlayer != null) {
            timerGetTopPlayer.cancel();
        }
        timerGetTopPlayer = new Timer();
        // The first poll is after 20 seconds and later polls come every 20 seconds. The
        // leaderboard reply arrives as case 7 of handler.
        timerGetTopPlayer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked on each tick because the timer thread can outlive the fragment's
                // attachment.
                if (isAdded()) {
                    presenter.getTournamentLeaderboard(getBetActivity(), resultItem.
                            getId(), handler);
                }
            }
        }, 20000, 20000);
    }

    /**
     * Maps each tab constant to a fixed pager index: DETAILS 0, GAMES 1, PRIZES 2, LEADERBOARD 3,
     * RULES 4. The pages must be built in that order, and the targeted page must have an update
     * listener.
     */
    private void updateFragments(@TournamentTab int tournamentTab) {
        switch (tournamentTab) {
            case TournamentTab.DETAILS:
                this.adapter.getItem(0).getOnPageUpdateListener().onUpdate();
                break;
            case TournamentTab.GAMES:
                this.adapter.getItem(1).getOnPageUpdateListener().onUpdate();
                break;
            case TournamentTab.PRIZES:
                this.adapter.getItem(2).getOnPageUpdateListener().onUpdate();
                break;
            case TournamentTab.LEADERBOARD:
                this.adapter.getItem(3).getOnPageUpdateListener().onUpdate();
                break;
            case TournamentTab.RULES:
                this.adapter.getItem(4).getOnPageUpdateListener().onUpdate();
                break;
        }
    }

    /**
     * Callback carrying the tag of a detached fragment, which may be null.
     */
    public interface OnFragmentDetachListener {
        void onFragmentDetached(@Nullable String fragmentTag);
    }


}
