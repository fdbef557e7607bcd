/*
 * Lists tournaments in a grid and routes taps to the detail, join, account and game screens.
 * Creating the view builds a TournamentMainPresenter around the main-thread handler and asks it
 * for the tournament list. Results come back through drawAdapter or through handler messages:
 * state 1 redraws from the tournament manager's values, 10 refreshes one row, and 5 marks a join
 * as complete. The shared tournament manager holds per-tournament button states, which the join
 * flow moves from PROGRESS to COMPLETE. Column count depends on container type and orientation,
 * and page updates reload the list only for a logged-in casino user.
 */
package com.renbevia.fragments.tournament.tournament_main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.controllers.data.DataController;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.tournament.tournament_main.adapters.TournamentMainAdapter;
import com.renbevia.fragments.tournament.tournament_main.enums.TournamentContainerType;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_main.presenter.ITournamentMainView;
import com.renbevia.fragments.tournament.tournament_main.presenter.TournamentMainPresenter;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.login.LoginFrom;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.DateParser;
import com.renbevia.utils.views.RecyclerItemOffsetDecoration;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;

import java.text.ParseException;
import java.util.List;

public final class TournamentCasinoBaseFragment extends CasinoBaseFragment implements ITournamentMainView,
        CasinoBaseFragment.OnPageUpdateListener, OnFragmentResultListener, OnFragmentDetachListener,
        OnMainTournamentClickListener, OnGameClickListener, OnConfigurationChangeListener {
    /**
     * Argument key for haveBackground, which onCreate reads back.
     */
    private static final String HAS_BC_KEY = "has_background_key";
    private static final String GAME_ITEM = "game_item";

    private TournamentMainPresenter presenter;
    private ConstraintLayout clTournaments;
    private TextView tournamentsExistTv;
    private RecyclerView rvTournaments;
    private TournamentMainAdapter tournamentMainAdapter;
    /**
     * Optional; onDetach passes this fragment's tag to it.
     */
    private TournamentMoreFragment.OnFragmentDetachListener onFragmentDetachListener;
    /**
     * MAIN allows a two-column grid in landscape; every other value keeps one column.
     */
    @TournamentContainerType
    private int tournamentContainerType;
    private boolean haveBackground;
    private GridLayoutManager layoutManager;
    /**
     * Receives the presenter's results on the main looper. The state key in the message data
     * selects the action, and unknown keys go to the default Handler handling.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            Bundle bundle = msg.getData();
            int stateKey = bundle.getInt("state_key");
            switch (stateKey) {
                case 1:
                    // State 1 redraws from the values held by the shared tournament manager, not
                    // from data in the message.
                    drawAdapter(DataController.getInstance().getTournamentManager().getValues());
                    break;
                case 10:
                    int itemPosition = bundle.getInt("int_value");
                    // State 10 refreshes only the row whose position is in int_value.
                    tournamentMainAdapter.notifyItemChanged(itemPosition);
                    break;
                case 5:
                    // State 5 is the join reply: arg_1 is the tournament id and arg_2 is its row.
                    // The button state is set to COMPLETE before that row is redrawn.
                    int tournamentId = bundle.getInt("arg_1");
                    int position = bundle.getInt("arg_2");
                    DataController.getInstance().getTournamentManager()
                            .setState(tournamentId, BetCoCircularIndicatorButton.State.COMPLETE);
                    tournamentMainAdapter.notifyItemChanged(position);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Only haveBackground goes through the arguments bundle. The detach listener and container
     * type are set directly on the new instance.
     */
    public static TournamentCasinoBaseFragment newInstance(final boolean haveBackground,
                                                           @Nullable final TournamentMoreFragment.OnFragmentDetachListener onFragmentDetachListener,
                                                           @TournamentContainerType final int tournamentContainerType) {
        Bundle args = new Bundle();
        args.putBoolean(HAS_BC_KEY, haveBackground);
        TournamentCasinoBaseFragment fragment = new TournamentCasinoBaseFragment();
        fragment.setArguments(args);
        fragment.onFragmentDetachListener = onFragmentDetachListener;
        fragment.tournamentContainerType = tournamentContainerType;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setOnPageUpdateListener(this);
        addOnConfigurationChangeListener(this);
        // Without arguments, haveBackground keeps its default value of false.
        if (getArguments() != null) {
            haveBackground = getArguments().getBoolean(HAS_BC_KEY);
        }
    }

    @Nullable
    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tournament, container, false);
        initFindViews(view);
        // The presenter is created once and kept across view re-creation. It receives the handler,
        // so its results come back through handleMessage.
        if (presenter == null) {
            presenter = new TournamentMainPresenter(handler ,getSwarmLocale() );
        }

        // When a background is requested, the container gets the transparent colour and new
        // wrap-width, full-height layout params with zero margins, replacing those from the layout
        // file.
        if (haveBackground) {
            clTournaments.setBackgroundResource(R.color.web_view_background_transparent);
            ConstraintLayout.LayoutParams topLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topLayoutParams.setMargins(0, 0, 0, 0);
            clTournaments.setLayoutParams(topLayoutParams);
        }

        // Two columns only for the MAIN container type in landscape, one otherwise;
        // onConfigurationChanged applies the same rule on rotation.
        if (tournamentContainerType == TournamentContainerType.MAIN && isLandscapeOrientation()) {
            layoutManager = new GridLayoutManager(getBetActivity(), 2);
        } else {
            layoutManager = new GridLayoutManager(getBetActivity(), 1);
        }
        rvTournaments.setLayoutManager(layoutManager);
        // The list request is sent each time the view is created.
        presenter.getTournamentList(getBetActivity());
        return view;
    }

    private void initFindViews(final View view) {
        rvTournaments = view.findViewById(R.id.rv_tournaments);
        tournamentsExistTv = view.findViewById(R.id.tournaments_exist_tv);
        clTournaments = view.findViewById(R.id.cl_tournaments);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears any menu items already present before inflating the casino menu; search and
        // casino filter are then hidden.
        menu.clear();
        inflater.inflate(R.menu.menu_casino_fragment, menu);
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.filter_casino).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Search is hidden, but if it is selected, the selection is consumed and does nothing.
            case R.id.search:
                return true;
            case R.id.user:
                // The action bar and view pager are hidden, then the account screen opens as a
                // dialog with this fragment as its listener. onFragmentResult is where the view
                // pager is shown again.
                hideActionBar();
                hideViewPager(true);
                addFragmentAsDialog(AccountFragment.newInstance(this), true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void drawAdapter(final List<ResultItem> values) {
        // A null or empty list shows the no-tournaments text and leaves the current adapter and
        // rows as they are.
        if (isNull(values) || values.isEmpty()) {
            tournamentsExistTv.setVisibility(View.VISIBLE);
            return;
        }
        tournamentsExistTv.setVisibility(View.GONE);
        // The item decoration is added only with the first adapter of each view, so later updates
        // do not stack extra offsets.
        if (isNull(tournamentMainAdapter) || rvTournaments.getItemDecorationCount() == 0) {
            tournamentMainAdapter = new TournamentMainAdapter(values, this, this);
            rvTournaments.addItemDecoration(new RecyclerItemOffsetDecoration(getBetActivity(), R.dimen.game_item_defoult_items_offset,
                    R.dimen.game_item_defoult_items_offset, R.dimen.game_item_defoult_items_offset,
                    R.dimen.game_item_defoult_items_offset));
        } else {
            tournamentMainAdapter.updateItems(values);
        }
        // The adapter is set in both branches, so a newly created view also receives it.
        rvTournaments.setAdapter(tournamentMainAdapter);
    }

    @Override
    public void onUpdate() {
        boolean isNullTournamentMainAdapter = isNull(tournamentMainAdapter);
        // When logged in, the old rows are cleared and the list is fetched again. When logged out,
        // the existing rows are only redrawn.
        if (UserCommonManager.isUserLogeIn(getActivity(), UserCommonType.Casino)) {
            if (!isNullTournamentMainAdapter) {
                tournamentMainAdapter.clearItems();
            }
            presenter.getTournamentList(getBetActivity());
        } else {
            if (!isNullTournamentMainAdapter) {
                tournamentMainAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!isNull(onFragmentDetachListener)) {
            onFragmentDetachListener.onFragmentDetached(getTag());
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onMoreClicked(final ResultItem resultItem, @TournamentTab final int tournamentTab, final int position) {
        try {
            // The detail screen opens only when checkIfLast returns false for the end date. An
            // unparsable date opens nothing and only prints the stack trace.
            if (!DateParser.checkIfLast(resultItem.getEndDate())) {
                addFragment(TournamentMoreFragment.newInstance(resultItem, tournamentTab, tournamentContainerType, this, position), R.id.full_screen_container);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinTournamentClicked(final int tournamentId, final int position) {
        // When logged in, the row's button moves to PROGRESS and is redrawn before the join
        // request is sent; the handler's state 5 later sets COMPLETE. Otherwise the sign-in screen
        // opens and no state changes.
        if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
            DataController.getInstance().getTournamentManager().setState(tournamentId, BetCoCircularIndicatorButton.State.PROGRESS);
            tournamentMainAdapter.notifyItemChanged(position);
            presenter.joinTournament(getBetActivity(), handler, tournamentId, position);
        } else {
            signIn(getActivity(), true, LoginFrom.CASINO);
        }
    }

    @Override
    public void onConfigurationChanged(final boolean isLandscapeOrientation) {
        // A configuration change that arrives before the view exists is ignored.
        if (isNull(layoutManager) || isNull(rvTournaments)) {
            return;
        }

        // A MAIN container rotated to portrait goes from 2 columns to 1; any other container type
        // stays at 1 column in both orientations.
        if (isLandscapeOrientation && tournamentContainerType == TournamentContainerType.MAIN) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(1);
        }
        rvTournaments.setLayoutManager(layoutManager);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onGameClicked(GameItem item) {
        // The game item is passed in the arguments under GAME_ITEM. The details screen replaces
        // the main container's content and uses this fragment as its result listener.
        GameDetailsFragment fragment = GameDetailsFragment.newInstance(this, ResultListenerPath.TOURNAMENT_BASE);
        Bundle args = new Bundle();
        args.putSerializable(GAME_ITEM, item);
        fragment.setArguments(args);
        replaceFragment(fragment, R.id.main_container);
    }

    @Override
    public void onFragmentResult(@Nullable Object object) {
        // Runs when a child screen returns: the menu, view pager and tournament title are
        // restored. An Integer result is treated as a row position and that row is refreshed.
        setHasOptionsMenu(true);
        showViewPager(true);
        setToolbarTitle(CasinoPageType.TOURNAMENT);
        if (object instanceof Integer) {
            tournamentMainAdapter.notifyItemChanged((int) object);
        }
    }

    @Override
    public void onFragmentDetached(@Nullable final String tag) {
        // When a child fragment detaches, only the toolbar title is restored.
        setToolbarTitle(CasinoPageType.TOURNAMENT);
    }
}
