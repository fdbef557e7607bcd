/*
 * Lists a tournament's games in a grid, lets the user filter them through a search field, and
 * opens a details screen for a clicked game. In onActivityCreated the games come from the base
 * fragment's result item; they are kept in gameItemList as the full list and pushed into the
 * RecyclerView through updateTournamentGameItems. A search hands that full list and the query to a
 * presenter, which the fragment constructs with itself as the ITournamentGamesView. Orientation
 * picks the grid span and the item type string when the view is created, and again through the
 * configuration-change listener that is registered in onCreate and removed in onDetach.
 */
package com.renbevia.fragments.tournament.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.adapters.GameRecyclerViewAdapter;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.tournament.games.presenter.ITournamentGamesView;
import com.renbevia.fragments.tournament.games.presenter.TournamentGamesPresenter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.models.games.GameItem;
import com.renbevia.utils.views.ItemDecorationGridLayout;

import java.util.ArrayList;
import java.util.List;

public final class TournamentGamesFragment extends TournamentMoreCasinoBaseFragment
        implements OnGameClickListener, ITournamentGamesView, OnFragmentResultListener,
        OnConfigurationChangeListener {

    /**
     * Bundle key under which the clicked game is passed to GameDetailsFragment.
     */
    private static final String GAME_ITEM = "game_item";
    /**
     * Grid columns: 6 in landscape, 3 in portrait.
     */
    private static final int LAND_COUNT = 6;
    private static final int PORT_COUNT = 3;
    private RecyclerView tournamentGamesRv;
    private SearchView tournamentsSearchView;
    private TournamentGamesPresenter presenter;
    private GameRecyclerViewAdapter adapterGames;
    /**
     * The full, unfiltered list; searches filter from it and clearing the search restores it. It
     * starts empty, so a search before the data arrive works on no games.
     */
    private List<GameItem> gameItemList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Passed to the adapter so that rows use the layout for the current orientation; it changes
     * together with the span count.
     */
    private String gameItemType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so a rotation updates the span count and item type; it is paired with the removal
        // in onDetach.
        addOnConfigurationChangeListener(this);
    }

    public static TournamentGamesFragment newInstance() {
        return new TournamentGamesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_games, container, false);
        initFindViews(view);
        // The presenter lives on the fragment instance, so a recreated view reuses it instead of
        // building another.
        if (presenter == null) {
            presenter = new TournamentGamesPresenter(this);
        }

        // The layout manager is only created here; it is attached to the RecyclerView on the first
        // updateTournamentGameItems call.
        if (isLandscapeOrientation()) {
            layoutManager = new GridLayoutManager(getBetActivity(), LAND_COUNT);
            gameItemType = "tournament_games_land";
        } else {
            layoutManager = new GridLayoutManager(getBetActivity(), PORT_COUNT);
            gameItemType = "tournament_games_port";
        }

        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from taking over the screen with its own
        // full-screen editor in landscape, so the search field stays in view.
        tournamentsSearchView.setImeOptions(tournamentsSearchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        initSearchView();

        return view;
    }

    private void initFindViews(View view) {
        tournamentsSearchView = view.findViewById(R.id.tournaments_search_view);
        tournamentGamesRv = view.findViewById(R.id.tournament_games_rv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the item or its game list is null, the grid gets no adapter and stays empty.
        if (getResultItem() != null) {
            if (getResultItem().getTournamentGameList() != null) {
                // This keeps a reference to the item's own list, so search and reset both work
                // against the tournament's games.
                gameItemList = getResultItem().getTournamentGameList();
                updateTournamentGameItems(getResultItem().getTournamentGameList());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeConfigurationChangeListener(this);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onGameClicked(GameItem gameItem) {
        // This fragment is handed over as the result listener, together with the TOURNAMENT_GAMES
        // path.
        GameDetailsFragment gameDetailsFragment = GameDetailsFragment.newInstance(this, ResultListenerPath.TOURNAMENT_GAMES);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_ITEM, gameItem);
        gameDetailsFragment.setArguments(bundle);
        replaceFragment(gameDetailsFragment, R.id.main_container);
        // The parent content stays hidden until onFragmentResult calls showParentContent.
        hideParentContent();
    }

    @Override
    public void updateTournamentGameItems(List<GameItem> gameItems) {
        // The layout manager, adapter and decoration are set up once per view; later calls just
        // swap items, since each addItemDecoration call would add another spacing pass.
        if (tournamentGamesRv.getAdapter() == null) {
            tournamentGamesRv.setLayoutManager(layoutManager);
            adapterGames = new GameRecyclerViewAdapter(gameItems, gameItemType, false, this);
            tournamentGamesRv.addItemDecoration(
                    new ItemDecorationGridLayout(getResources()
                            .getDimensionPixelSize(R.dimen.game_item_defoult_items_offset),
                            layoutManager.getSpanCount()));
            tournamentGamesRv.setAdapter(adapterGames);
        } else {
            adapterGames.updateItems(gameItems);
            tournamentGamesRv.scrollBy(0, 0);
        }
    }
    @Override
    public void onConfigurationChanged(boolean isLand) {
        if (isLand) {
            layoutManager.setSpanCount(LAND_COUNT);
            gameItemType = "tournament_games_land";
        } else {
            layoutManager.setSpanCount(PORT_COUNT);
            gameItemType = "tournament_games_port";
        }

        // Rotation can arrive before the view or adapter exists; then only the span count and type
        // are stored, and the first updateTournamentGameItems uses them.
        if (!isNull(tournamentGamesRv) && !isNull(adapterGames)) {
            adapterGames.notifyWhenRotateScreen(gameItemType);
            // Setting the layout manager again makes the list lay itself out with the new span
            // count.
            tournamentGamesRv.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onFragmentResult(@Nullable Object data) {
        showParentContent();
    }


    private void initSearchView() {
        // Integer.MAX_VALUE as max width lets the search field fill all the width its parent gives
        // it.
        tournamentsSearchView.setMaxWidth(Integer.MAX_VALUE);
        tournamentsSearchView.setQueryHint(getResources().getString(R.string.search));
        tournamentsSearchView.setFocusable(true);
        tournamentsSearchView.setIconifiedByDefault(false);
        tournamentsSearchView.setIconified(false);

        // Search icon
        ImageView icon = tournamentsSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        // Zero-size layout params hide the magnifier icon without removing it from the SearchView.
        icon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        // Background line
        tournamentsSearchView.findViewById(R.id.search_plate).setBackgroundResource(0);

        // Close icon
        ImageView searchClose = tournamentsSearchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.menu_close_ic);
        // Close clears the query and shows the full list again; the empty submit only reaches
        // onQueryTextSubmit, which clears focus.
        searchClose.setOnClickListener(view -> {
            tournamentsSearchView.setQuery("", true);
            tournamentsSearchView.setIconified(false);
            updateTournamentGameItems(gameItemList);
        });

        // Both callbacks return false, so the SearchView keeps its default handling; typing does
        // not filter, and only the editor search action below does.
        tournamentsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                tournamentsSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        tournamentsSearchView.clearFocus();
        EditText searchEditText = tournamentsSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // On the keyboard search action, a trimmed non-empty query goes to the presenter with the
        // full list, while a blank one such as "  " restores every game. Returning true consumes
        // the action; any other action gets the default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = searchEditText.getText().toString().trim();
                if (query.length() > 0) {
                    presenter.searchGame(gameItemList, query);
                    tournamentsSearchView.clearFocus();
                } else {
                    updateTournamentGameItems(gameItemList);
                    tournamentsSearchView.clearFocus();
                }
                return true;
            }
            return false;
        });
    }

}
