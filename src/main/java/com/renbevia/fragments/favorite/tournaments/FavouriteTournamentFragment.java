/*
 * Lists the user's favourite tournaments, read from the tournament manager, and lets the user join
 * a tournament, open its details or remove it from favourites. Joining needs a logged-in casino
 * user. The row's button state is set to PROGRESS and redrawn, and the presenter is given a
 * Handler on the main looper; a later message with state 5 sets it to COMPLETE and redraws the
 * same row. A user who is not logged in is sent to sign-in instead. The "more" action adds
 * TournamentMoreFragment over the full-screen container, while a game click replaces the main
 * container with a details screen. Deletions and page updates reload the adapter and check the
 * empty label again.
 */
package com.renbevia.fragments.favorite.tournaments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.controllers.data.DataController;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.listeners.OnFavoriteItemDeleteListener;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.tournament.base.TournamentBasePresenter;
import com.renbevia.fragments.tournament.tournament_main.adapters.TournamentMainAdapter;
import com.renbevia.fragments.tournament.tournament_main.enums.TournamentContainerType;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.login.LoginFrom;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.HandlerMessageUtils;
import com.renbevia.utils.views.RecyclerItemOffsetDecoration;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;

/**
 * Favourite tournaments, shown in one column, or in two columns in landscape when the container
 * type is MAIN.
 */
public final class FavouriteTournamentFragment extends CasinoBaseFragment implements CasinoBaseFragment.OnPageUpdateListener,
        OnGameClickListener, OnFragmentResultListener, OnConfigurationChangeListener, OnMainTournamentClickListener,
        OnFavoriteItemDeleteListener {

    private TournamentMainAdapter adapter;

    /**
     * Bundle key under which onGameClicked stores the clicked GameItem for the details screen.
     */
    private static final String GAME_ITEM = "game_item";
    private RecyclerView favoriteTournamentRv;
    private GridLayoutManager layoutManager;
    private TextView favoriteTournamentsExistTv;
    /**
     * The container type starts at MAIN and nothing here changes it, so the column count depends only
     * on orientation.
     */
    @TournamentContainerType
    private int tournamentContainerType = TournamentContainerType.MAIN;

    /**
     * Created lazily in onCreateView and kept for the life of this fragment instance.
     */
    private TournamentBasePresenter presenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The state code travels in the message data under STATE_KEY. Only 5 (join finished)
            // is handled, and every other code goes to the default Handler.
            switch (msg.getData().getInt(HandlerMessageUtils.STATE_KEY)) {
                // join request finished
                case 5:
                    int tournamentId = msg.getData().getInt("arg_1");
                    int position = msg.getData().getInt("arg_2");
                    // arg_1 and arg_2 carry the tournamentId and position given to joinTournament.
                    // They mark the button COMPLETE and redraw that same row.
                    DataController.getInstance().getTournamentManager().setState(tournamentId, BetCoCircularIndicatorButton.State.COMPLETE);
                    adapter.notifyItemChanged(position);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public FavouriteTournamentFragment() {
    }

    public static FavouriteTournamentFragment newInstance() {
        return new FavouriteTournamentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnPageUpdateListener(this);
        addOnConfigurationChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_tournament, container, false);
        initFindViews(view);
        // One column unless the container type is MAIN and the screen is in landscape, for example
        // landscape with MAIN gives two columns.
        if (tournamentContainerType != TournamentContainerType.MAIN || !isLandscapeOrientation()) {
            layoutManager = new GridLayoutManager(getBetActivity(), 1);
        } else {
            layoutManager = new GridLayoutManager(getBetActivity(), 2);
        }

        // The null check means a recreated view reuses the presenter the fragment already has.
        if (presenter == null) {
            presenter = new TournamentBasePresenter();
        }
        favoriteTournamentRv.setLayoutManager(layoutManager);
        // The list is a fresh read of the favourite tournaments for the current activity.
        adapter = new TournamentMainAdapter(DataController.getInstance().getTournamentManager().getFavoriteValues(getBetActivity()), this, this, this);
        // The same offset dimension is used on all four sides. The RecyclerView is freshly
        // inflated on each call, so decorations do not build up.
        favoriteTournamentRv.addItemDecoration(new RecyclerItemOffsetDecoration(getBetActivity(), R.dimen.game_item_defoult_items_offset, R.dimen.game_item_defoult_items_offset, R.dimen.game_item_defoult_items_offset, R.dimen.game_item_defoult_items_offset));
        favoriteTournamentRv.setAdapter(adapter);
        // Must run after the adapter exists, since checkEmptyText reads its item count.
        checkEmptyText();

        return view;
    }

    private void initFindViews(View view) {
        favoriteTournamentRv = view.findViewById(R.id.favorite_tournament_rv);
        favoriteTournamentsExistTv = view.findViewById(R.id.favorite_tournaments_exist_tv);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeConfigurationChangeListener(this);
    }

    @Override
    public void onUpdate() {
        if (adapter != null) {
            // Runs only once the view exists. It reloads the favourites from the tournament
            // manager and then updates the empty label.
            adapter.updateItems(DataController.getInstance().getTournamentManager().getFavoriteValues(getBetActivity()));
            checkEmptyText();
        }
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        // Before onCreateView there is no grid to resize.
        if (isNull(layoutManager) || isNull(favoriteTournamentRv)) {
            return;
        }
        // Uses the same rule as onCreateView: two columns only for landscape with container type
        // MAIN.
        if (isLandscape && tournamentContainerType == TournamentContainerType.MAIN) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(1);
        }
        favoriteTournamentRv.setLayoutManager(layoutManager);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onMoreClicked(ResultItem resultItem, @TournamentTab int tab, int adapterPosition) {
        // The more screen always gets the MAIN container type and is added over the full-screen
        // container rather than replacing this fragment.
        TournamentMoreFragment tournamentMoreFragment = TournamentMoreFragment.newInstance(resultItem, tab, TournamentContainerType.MAIN);
        addFragment(tournamentMoreFragment, R.id.full_screen_container);
    }

    @Override
    public void onJoinTournamentClicked(int tournamentId, int position) {
        // Setting PROGRESS and redrawing the row before the request starts shows the indicator at
        // once. The handler later sets the state to COMPLETE using the same id and position passed
        // here.
        if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
            DataController.getInstance().getTournamentManager().setState(tournamentId, BetCoCircularIndicatorButton.State.PROGRESS);
            adapter.notifyItemChanged(position);
            presenter.joinTournament(getBetActivity(), handler, tournamentId, position);
        } else {
            // With no logged-in casino user, the tournament state stays unchanged and the sign-in
            // flow opens.
            signIn(getActivity(), true, LoginFrom.CASINO);
        }
    }

    @Override
    public <T> void onFavoriteItemDeleteClicked(T item, int position) {
        ResultItem resultItem = (ResultItem) item;
        // Removes the item from the stored favourites first, then from the adapter at the given
        // position, so the list and the store agree before the empty label is checked.
        removeTournamentItemFromFavorite(resultItem);
        adapter.removeItem(resultItem, position);
        checkEmptyText();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onGameClicked(GameItem gameItem) {
        // This fragment and FAVORITE_TOURNAMENTS are passed in, and the fragment also implements
        // OnFragmentResultListener.
        GameDetailsFragment gameDetailsFragment = GameDetailsFragment.newInstance(this, ResultListenerPath.FAVORITE_TOURNAMENTS);
        Bundle args = new Bundle();
        args.putSerializable(GAME_ITEM, gameItem);
        gameDetailsFragment.setArguments(args);
        replaceFragment(gameDetailsFragment, R.id.main_container);
    }

    @Override
    public void onFragmentResult(@Nullable Object o) {
        // Runs on return from the details screen. It turns the options menu back on, shows the
        // pager and resets the title, but does not reload the list as the games fragment does.
        setHasOptionsMenu(true);
        showViewPager(true);
        setToolbarTitle(CasinoPageType.FAVORITES);
    }

    private void checkEmptyText() {

        // With zero tournaments the label is shown; with any tournaments it is GONE.
        if (adapter.getItemCount() == 0) {
            favoriteTournamentsExistTv.setVisibility(View.VISIBLE);
        } else {
            favoriteTournamentsExistTv.setVisibility(View.GONE);
        }
    }
}
