/*
 * Shows the user's favourite games in a grid whose column count follows the orientation: 3 in
 * portrait and 5 in landscape, with a matching item type string handed to the adapter. onCreate
 * registers the fragment for page updates and configuration changes, onCreateView builds the grid,
 * adapter and empty label, and onConfigurationChanged resizes the existing grid without building a
 * new adapter. Clicking a game replaces the main container with a details screen, and
 * onFragmentResult later resets the title and pager and reloads the list through onUpdate.
 * Deleting an item removes it from the stored favourites and from the adapter, and the empty label
 * is checked again after each change.
 */
package com.renbevia.fragments.favorite.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.adapters.GameRecyclerViewAdapter;
import com.renbevia.adapters.GameRecyclerViewModel.ConfigRecyclerItemModelType;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.listeners.OnFavoriteItemDeleteListener;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.models.games.GameItem;

public final class FavouriteGamesFragment extends CasinoBaseFragment implements OnGameClickListener, OnFavoriteItemDeleteListener, CasinoBaseFragment.OnPageUpdateListener, OnConfigurationChangeListener, OnFragmentResultListener {
    /**
     * Bundle key under which onGameClicked stores the clicked GameItem for the details screen.
     */
    private static final String GAME_ITEM = "game_item";
    /**
     * Grid column counts for portrait and landscape, read by both onCreateView and
     * onConfigurationChanged.
     */
    private static final int PORT_COUNT = 3;
    private static final int LAND_COUNT = 5;

    private RecyclerView favoriteGamesRv;
    private GameRecyclerViewAdapter adapter;
    private TextView favoriteGamesExistTv;
    /**
     * Switched together with the span count so the adapter draws rows that fit the current column
     * count.
     */
    private String gameItemType;
    private GridLayoutManager layoutManager;

    public static FavouriteGamesFragment newInstance() {
        return new FavouriteGamesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration listener added here is removed again in onDetach.
        setOnPageUpdateListener(this);
        addOnConfigurationChangeListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        initFindViews(view);
        // For example, portrait gives a 3-column grid with SEARCH_MORE_FAVORITE_PORT.
        if (isLandscapeOrientation()) {
            layoutManager = new GridLayoutManager(getBetActivity(), LAND_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND;
        } else {
            layoutManager = new GridLayoutManager(getBetActivity(), PORT_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT;
        }
        favoriteGamesRv.setLayoutManager(layoutManager);
        adapter = new GameRecyclerViewAdapter(getFavoriteGames(), gameItemType, false, this, this);
        favoriteGamesRv.setAdapter(adapter);
        // Must run after the adapter is created, because checkEmptyText reads the adapter's item
        // count.
        checkEmptyText();
        return view;
    }

    private void initFindViews(View view) {
        favoriteGamesRv = view.findViewById(R.id.favorite_games_rv);
        favoriteGamesExistTv = view.findViewById(R.id.favorite_games_exist_tv);
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        // This must stay in step with onCreateView, using the same span counts and item type
        // strings for each orientation. Before onCreateView there is nothing to change yet.
        if (isNull(layoutManager)) {
            return;
        }
        if (isLandscape) {
            layoutManager.setSpanCount(LAND_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND;
        } else {
            layoutManager.setSpanCount(PORT_COUNT);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT;
        }
        // Passes the new item type so the adapter can redraw its rows for the new orientation.
        if (!isNull(favoriteGamesRv) && !isNull(adapter)) {
            adapter.notifyWhenRotateScreen(gameItemType);
        }
        favoriteGamesRv.setLayoutManager(layoutManager);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeConfigurationChangeListener(this);
    }
///-----------------------------<<--Click-->>-----------------------------------

    @Override
    @SuppressLint("ResourceType")
    public void onGameClicked(GameItem gameItem) {
        // This fragment and FAVORITE_GAMES are passed in, and the fragment also implements
        // OnFragmentResultListener.
        GameDetailsFragment gameDetailsFragment = GameDetailsFragment.newInstance(this, ResultListenerPath.FAVORITE_GAMES);
        Bundle args = new Bundle();
        args.putSerializable(GAME_ITEM, gameItem);
        gameDetailsFragment.setArguments(args);
        replaceFragment(gameDetailsFragment, R.id.main_container);
    }

    @Override
    public void addGameItemToFavorite(GameItem gameItem) {
        super.addGameItemToFavorite(gameItem);
    }

    @Override
    public void onUpdate() {
        // A null adapter means the view is not built yet, and onCreateView will load the current
        // favourites anyway.
        if (adapter != null) {
            adapter.updateItems(getFavoriteGames());
            checkEmptyText();
        }
    }

    @Override
    public void onFragmentResult(@Nullable Object o) {
        // Runs on return from the details screen: it resets the toolbar title, shows the pager and
        // reloads the list.
        setToolbarTitle(CasinoPageType.FAVORITES);
        showViewPager(true);
        onUpdate();
    }
///-------------------------------Click---------------------------------------------

    @Override
    public <T> void onFavoriteItemDeleteClicked(T item, int position) {
        GameItem gameItem = (GameItem) item;
        // The item leaves the stored favourites first and then the adapter at the given position,
        // so a deletion that empties the list shows the empty label.
        removeGameItemFromFavorite(gameItem);
        adapter.removeItem(gameItem, position);
        checkEmptyText();
    }

    private void checkEmptyText() {

        // Returns early when the view has not been inflated yet.
        if (favoriteGamesExistTv == null) {
            return;
        }
        // With zero items the label is shown; with any items it is GONE, so it takes no space.
        if (adapter.getItemCount() == 0) {
            favoriteGamesExistTv.setVisibility(View.VISIBLE);
        } else {
            favoriteGamesExistTv.setVisibility(View.GONE);
        }
    }
}
