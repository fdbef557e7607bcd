/*
 * Shows one casino category's games in a grid and loads more from the server as the user scrolls,
 * and lets the user open a game's details or a filter screen on top. onCreateView builds the grid
 * layout for the current orientation. onActivityCreated fills the adapter with the games the
 * category already carries. Further pages are asked of MoreGamesPresenter and come back through
 * addGameModelToMoreGamesAdapter, which also records the server's total in countGames. The shared
 * FilterManager holds the MORE_GAMES category and provider selections that the presenter reads;
 * this fragment selects its category on start and clears those selections on detach.
 */
package com.renbevia.fragments.more_games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.adapters.GameRecyclerViewAdapter;
import com.renbevia.adapters.GameRecyclerViewModel.ConfigRecyclerItemModelType;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.controllers.data.DataController;
import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.enums.ActionBarTitleType;
import com.renbevia.enums.ItemCountDependOrientation;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.filter.FilterConteinerFragment;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.more_games.presenter.IMoreGamesView;
import com.renbevia.fragments.more_games.presenter.MoreGamesPresenter;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.models.games.GameItem;
import com.renbevia.utils.views.tools.EndlessScrollListener;

import java.util.List;

public final class MoreGamesFragment extends CasinoBaseFragment
        implements IMoreGamesView, OnGameClickListener, OnFragmentResultListener, OnConfigurationChangeListener {

    private static final String CASINO_ITEM = "casino_item";
    private static final String GAME_ITEM = "game_item";
    private CasinoItem casinoItem = null;
    private RecyclerView moreGamesRv;
    private OnFragmentDetachListener onFragmentDetachListener;
    private GameRecyclerViewAdapter adapter;
    private GridLayoutManager layoutManager;
    private MoreGamesPresenter presenter;
    private String gameItemType;
    /**
     * Shared through the DataController singleton, so selections made here are the ones the
     * presenter and the filter screen read.
     */
    private FilterManager filterManager =DataController.getInstance().getFilterManager();
    /**
     * Total game count reported by the last server response. It stays 0 until a response arrives
     * and is reset to 0 before a filtered reload.
     */
    private int countGames = 0;


    /**
     * Without a category no arguments are set, so onActivityCreated loads nothing and the grid
     * stays empty. The detach listener is held only in a field, outside the arguments bundle.
     */
    public static MoreGamesFragment newInstance(CasinoItem category, OnFragmentDetachListener onFragmentDetachListener) {
        MoreGamesFragment fragment = new MoreGamesFragment();
        if (category != null) {
            Bundle args = new Bundle();
            args.putSerializable(CASINO_ITEM, category);
            fragment.setArguments(args);
        }
        fragment.setOnFragmentDetachListener(onFragmentDetachListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with removeConfigurationChangeListener in onDetach.
        addOnConfigurationChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more_games, container, false);
        initFindViews(v);
        // The presenter is created once per fragment instance, so a recreated view keeps using the
        // same presenter.
        if (presenter == null) presenter = new MoreGamesPresenter(this,getSwarmLocale());
        // This must run before addGamesToMoreGamesAdapter, which puts layoutManager on the
        // RecyclerView. Each new view gets a fresh GridLayoutManager.
        setConfiguration();
        return v;
    }

    private void initFindViews(View v) {
        moreGamesRv = v.findViewById(R.id.more_games_rv);
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showViewPager in onDetach undoes this.
        hideViewPager(true);
        if (getArguments() != null) {
            casinoItem = (CasinoItem) getArguments().getSerializable(CASINO_ITEM);
            setMoreGamesFragmentTitle();
            // Selecting the category under MORE_GAMES limits the presenter's requests to it.
            filterManager.addSelectedCategory(FilterPath.MORE_GAMES, casinoItem.getCategory().getId());
            // The games already carried by the category are shown first. Later requests use the
            // adapter item count as their offset, so these games are not fetched again. A view
            // created again only gets the adapter as it is.
            boolean firstView = adapter == null;
            addGamesToMoreGamesAdapter(firstView ? casinoItem.getBaseGameItem().getGameItems() : null);
            // More games are fetched only when the category reports more than 10. For example,
            // gamesCount "25" with 10 games shown requests from offset 10. With "8", nothing is
            // requested and countGames stays 0, so scrolling loads nothing.
            if (firstView && chechGamesCount()) {
                getGames();}
        }
    }


    @SuppressLint("ResourceType")
    @Override
    public void onGameClicked(GameItem item) {
        // The details screen reports back through onFragmentResult with MORE_GAMES as the result,
        // which onFragmentResult uses to skip a reload.
        GameDetailsFragment gameDetailsFragment = GameDetailsFragment.newInstance(this,ResultListenerPath.MORE_GAMES);
        Bundle arg = new Bundle();
        arg.putSerializable(GAME_ITEM, item);
        gameDetailsFragment.setArguments(arg);
        // The grid is hidden while the details screen covers it; onFragmentResult shows it again.
        moreGamesRv.setVisibility(View.INVISIBLE);
        addFragment(gameDetailsFragment, R.id.main_container);
    }


    private void addGamesToMoreGamesAdapter(List<GameItem> games) {
        // The adapter is made once and set on each new list; a null or empty list adds nothing.
        if (moreGamesRv.getAdapter() == null) {
            moreGamesRv.setLayoutManager(layoutManager);
            if (adapter == null) adapter = new GameRecyclerViewAdapter(gameItemType,false, this);
            moreGamesRv.setAdapter(adapter);
            // The scroll listener is added once per list, together with the adapter. countGames is
            // 0 until the first response arrives, so scrolling loads nothing before then.
            moreGamesRv.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Pages stop once the adapter holds the server's total. For example, 20 shown
                    // of 45 requests again from offset 20.
                    if (adapter.getItemCount() < countGames) {
                        getGames();
                    }
                }
            });
        }
        if (games == null || games.isEmpty()) return;
        adapter.addItems(games);
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        // Clearing first drops items added by others, so only this fragment's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_casino_more_games_fragment, menu);
        // canFilter() is true only when no CASINO provider is filtered. Otherwise the first menu
        // item is hidden.
        if (!canFilter()) menu.getItem(0).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
            return true;
        }
        if (id == R.id.filter_more) {
            hideActionBar();
            moreGamesRv.setVisibility(View.GONE);
            // Re-selects the category and passes its id to setBlockedMoreCategory before the
            // filter screen opens. That screen reports back through onFragmentResult.
            filterManager.addSelectedCategory(FilterPath.MORE_GAMES, casinoItem.getCategory().getId());
            filterManager.setBlockedMoreCategory(casinoItem.getCategory().getId());
            addFragment(FilterConteinerFragment.newInstance(FilterPath.MORE_GAMES, this), R.id.full_screen_container);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the category title each time the fragment resumes.
        setMoreGamesFragmentTitle();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setHasOptionsMenu(false);
        showViewPager(true);
        removeConfigurationChangeListener(this);
        // Clearing both MORE_GAMES selections leaves the next instance to start from only its own
        // category.
        filterManager.clearSelectedCategories(FilterPath.MORE_GAMES);
        filterManager.clearSelectedProviders(FilterPath.MORE_GAMES);
        // The listener is told of the detach with a null argument.
        if (!isNull(onFragmentDetachListener)) onFragmentDetachListener.onFragmentDetached(null);
    }

    @Override
    public void addGameModelToMoreGamesAdapter(BaseGameItem games) {
        // The total arrives as a string; Integer.parseInt throws NumberFormatException if it is
        // not a number. Items are appended, so pages stack in the order the responses arrive.
        countGames = Integer.parseInt(games.getTotal_count());
        adapter.addItems(games.getGameItems());
    }

    @Override
    public void onConfigurationChanged( boolean isLandscape) {
        // The span count changes on the existing layout manager, and gameItemType is kept for an
        // adapter made later.
        if (isLandscape) {
            layoutManager.setSpanCount(ItemCountDependOrientation.GAME_LAND_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND;
        } else {
            layoutManager.setSpanCount(ItemCountDependOrientation.GAME_PORT_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT;
        }
        // the adapter only exists once a category was shown
        if (!isNull(moreGamesRv) && adapter != null) {
            adapter.notifyWhenRotateScreen(gameItemType);
            moreGamesRv.setLayoutManager(layoutManager);}
    }

    private void setConfiguration() {
        if (isLandscapeOrientation()) {
            // The span count comes from the orientation when the view is built; later rotations go
            // through onConfigurationChanged.
            layoutManager = new GridLayoutManager(getBetActivity(), ItemCountDependOrientation.GAME_LAND_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND;
        } else {
            layoutManager = new GridLayoutManager(getBetActivity(), ItemCountDependOrientation.GAME_PORT_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT;
        }
    }

    @Override
    public void onFragmentResult(@Nullable Object object) {
        setHasOptionsMenu(true);
        setToolbarTitle(ActionBarTitleType.TITLE, casinoItem.getCategory().getTitle());
        // Returning from the details screen passes MORE_GAMES and keeps the list. Any other result
        // reloads only when the MORE_GAMES filter must update: the items are cleared, countGames
        // is reset and the fetch restarts at offset 0.
        if (object != ResultListenerPath.MORE_GAMES &&
                filterManager.mustUpdate(FilterPath.MORE_GAMES)) {
            adapter.clearItems();
            countGames=0;
            getGames();
        }
        if (!isNull(moreGamesRv)) moreGamesRv.setVisibility(View.VISIBLE);
    }

    //  Setters
    private void setOnFragmentDetachListener(OnFragmentDetachListener onFragmentDetachListener) {
        this.onFragmentDetachListener = onFragmentDetachListener;
    }

    //  Helpers
    private boolean canFilter() {
        // True when no provider is filtered on the CASINO path.
        return filterManager.getFilteredProviders(
                FilterPath.CASINO).size() == 0;
    }

    private void getGames() {
        // The offset is the current item count, so each request continues where the list ends. For
        // example, 30 items shown gives offset 30.
        presenter.getFilteredGamesByCategory(getBetActivity(),canFilter(),adapter.getItemCount());
    }

    private void setMoreGamesFragmentTitle() {
        setToolbarTitle(ActionBarTitleType.TITLE, casinoItem.getCategory().getTitle());
    }

    private boolean chechGamesCount(){
        // gamesCount is a string. For example, "11" gives true and "10" gives false.
        return Integer.parseInt(casinoItem.getCategory().getGamesCount())>10;
    }


}
