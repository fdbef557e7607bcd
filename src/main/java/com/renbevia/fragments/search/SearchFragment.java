/*
 * Shows a search screen in one of three modes chosen by searchType. ALL_GAMES asks SearchPresenter
 * for matching games page by page, while the two favourite modes filter locally held favourites
 * through getFilter. One RecyclerView is shared. updateSearchGames or updateSearchTournaments
 * creates and attaches an adapter on the first result and appends to it afterwards, so
 * clearAdapter must run before a new query for results to replace the old ones. Joining a
 * tournament goes through tournamentPresenter, which reports back to the fragment's main-thread
 * handler that then redraws the row.
 */
package com.renbevia.fragments.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.adapters.GameRecyclerViewAdapter;
import com.renbevia.adapters.GameRecyclerViewModel.ConfigRecyclerItemModelType;
import com.renbevia.base.Backable;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.controllers.data.DataController;
import com.renbevia.enums.ItemCountDependOrientation;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.enums.SearchType;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.listeners.OnFavoriteItemDeleteListener;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.search.presenter.ISearchView;
import com.renbevia.fragments.search.presenter.SearchPresenter;
import com.renbevia.fragments.tournament.base.TournamentBasePresenter;
import com.renbevia.fragments.tournament.tournament_main.adapters.TournamentMainAdapter;
import com.renbevia.fragments.tournament.tournament_main.enums.TournamentContainerType;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.login.LoginFrom;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.HandlerMessageUtils;
import com.renbevia.utils.InputMethodService;
import com.renbevia.utils.KeyboardUtils;
import com.renbevia.utils.views.RecyclerItemOffsetDecoration;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;
import com.renbevia.utils.views.tools.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Besides showing results, the fragment acts as its own listener for game clicks, favourite
 * deletion, tournament actions, orientation changes, the result of the details screen and the back
 * key.
 */
public class SearchFragment extends CasinoBaseFragment implements ISearchView,
        OnGameClickListener, OnFavoriteItemDeleteListener, OnMainTournamentClickListener,
        Filterable, OnConfigurationChangeListener, OnFragmentResultListener,
        Backable {

    private static final String KEY_GAME_ITEM = "game_item";

    /**
     * Bound to the main looper, so the adapter update in handleMessage runs on the UI thread even
     * when the join is reported from elsewhere.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A state of 5 marks a join as finished. arg_1 is the tournament id and arg_2 the
            // adapter position, matching the two values given to joinTournament. Any
            // other message falls through to the default handling.
            if (msg.getData().getInt(HandlerMessageUtils.STATE_KEY) == 5) {
                int tournamentId = msg.getData().getInt("arg_1");
                int pos = msg.getData().getInt("arg_2");
                // Turns the button of the joined tournament to COMPLETE and redraws only that row,
                // undoing the PROGRESS state set in onJoinTournamentClicked.
                DataController.getInstance().getTournamentManager().setState(tournamentId, BetCoCircularIndicatorButton.State.COMPLETE);
                adapterTournaments.notifyItemChanged(pos);
            } else {
                super.handleMessage(msg);
            }
        }
    };

    private SearchView searchView;
    private ConstraintLayout root;
    private RecyclerView searchGamesRv;
    private TextView searchItemExistTv;
    private ImageView backSearch;

    private GridLayoutManager layoutManager;
    private TournamentBasePresenter tournamentPresenter;
    private EndlessScrollListener endlessScrollListener;

    private GameRecyclerViewAdapter adapterGames;
    private SearchPresenter presenter;
    /**
     * Column counts for landscape and portrait, overwritten with 2 and 1 in FAVORITE_TOURNAMENTS
     * mode.
     */
    private int LAND_COUNT_GAMES = ItemCountDependOrientation.GAME_LAND_COUNT;
    private int PORT_COUNT_GAMES = ItemCountDependOrientation.GAME_PORT_COUNT;
    /**
     * Item layout type chosen from the orientation and handed to each new games adapter.
     * onConfigurationChanged updates it.
     */
    private String gameItemType;

    /**
     * Last submitted query, kept so that loadNextData asks for later pages of the same search.
     */
    private String searchedText = "";
    @SearchType
    private int searchType;
    private TournamentMainAdapter adapterTournaments;
    /**
     * Told with a null argument when the fragment detaches.
     */
    private OnFragmentDetachListener onFragmentDetachListener;

    /**
     * Both values are stored straight into fields rather than into arguments, so they exist only
     * on the instance built here.
     */
    public static SearchFragment newInstance(@SearchType int searchType,
                                             OnFragmentDetachListener listener) {
        SearchFragment fragment = new SearchFragment();
        fragment.searchType = searchType;
        fragment.onFragmentDetachListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combined with menu.clear in onCreateOptionsMenu, this leaves the screen with no options
        // items.
        setHasOptionsMenu(true);
        hideActionBar();
        hideViewPager(true);
        // Registers this fragment so orientation changes reach onConfigurationChanged.
        addOnConfigurationChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
        hideActionBar();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initFindViews(view);
        // The presenters are kept when only the view is recreated, so each is built once per
        // fragment instance.
        if (presenter == null)
            presenter = new SearchPresenter(this);

        if (tournamentPresenter == null) {
            tournamentPresenter = new TournamentBasePresenter();
        }
        // Tournament cards are wider, so this mode uses 2 columns in landscape and 1 in portrait
        // instead of the game counts.
        if (searchType == SearchType.FAVORITE_TOURNAMENTS) {
            LAND_COUNT_GAMES = 2;
            PORT_COUNT_GAMES = 1;
        }

        // The layout manager must exist before setListeners, because the endless scroll listener
        // is constructed around it.
        if (isLandscapeOrientation()) {
            layoutManager = new GridLayoutManager(getBetActivity(), LAND_COUNT_GAMES);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND;
        } else {
            layoutManager = new GridLayoutManager(getBetActivity(), PORT_COUNT_GAMES);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT;
        }
        // Keeps the keyboard from opening a full-screen extracted editor, which is most visible in
        // landscape.
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        initSearchView();
        setListeners();
        setOnBackPressedListener(this);
        // The on-screen back arrow does the same as onBackPressed: it hides the keyboard first,
        // then leaves.
        backSearch.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(Objects.requireNonNull(getActivity()));
            goBack();
        });
        return view;
    }

    private void initFindViews(View view) {
        searchView = view.findViewById(R.id.search_view);
        root = view.findViewById(R.id.root_search);
        backSearch = view.findViewById(R.id.back_search);
        searchGamesRv = view.findViewById(R.id.search_games_rv);
        searchItemExistTv = view.findViewById(R.id.search_item_exist_tv);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showViewPager(true);
        InputMethodService.closeKeyboard(getBetActivity());
        if (!isNull(onFragmentDetachListener)) {
            onFragmentDetachListener.onFragmentDetached(null);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onGameClicked(GameItem gameItem) {
        // Opens game details with this fragment as result listener and path SEARCH. The search
        // root is hidden until onFragmentResult shows it again.
        GameDetailsFragment fragment = GameDetailsFragment.newInstance(this, ResultListenerPath.SEARCH);
        Bundle args = new Bundle();
        args.putSerializable(KEY_GAME_ITEM, gameItem);
        fragment.setArguments(args);
        replaceFragment(fragment, R.id.main_container);
        root.setVisibility(View.GONE);
    }

    @Override
    public void updateSearchGames(List<GameItem> searchGames) {
        // A view created again has a list without an adapter, so it gets a new one too.
        if (isNull(adapterGames) || isNull(searchGamesRv.getAdapter())) {
            if (!isNull(searchGamesRv)) {
                if (searchType == SearchType.ALL_GAMES) {
                    // Only ALL_GAMES passes no delete listener, so removing favorites is
                    // offered only when browsing favorites.
                    adapterGames = new GameRecyclerViewAdapter(searchGames, gameItemType, false, this, null);
                } else {
                    adapterGames = new GameRecyclerViewAdapter(searchGames, gameItemType, false, this, this);
                }
                searchGamesRv.addOnScrollListener(endlessScrollListener);
                searchGamesRv.setLayoutManager(layoutManager);
                searchGamesRv.setAdapter(adapterGames);
            }
        } else {
            // An adapter already attached to the list receives the next page or filtered set
            // appended to its current items.
            adapterGames.addItems(searchGames);
        }
        checkEmptyText();
    }

    private void updateSearchTournaments(List<ResultItem> searchTournaments) {
        // Same create-or-append pattern as updateSearchGames. On first use the list also gets
        // equal offsets on all four sides, and the tournament adapter gets this fragment for all
        // three of its listener parameters.
        if (isNull(adapterTournaments) || isNull(searchGamesRv.getAdapter())) {
            if (!isNull(searchGamesRv)) {
                searchGamesRv.setLayoutManager(layoutManager);
                searchGamesRv.addItemDecoration(new RecyclerItemOffsetDecoration(getBetActivity(),
                        R.dimen.game_item_defoult_items_offset,
                        R.dimen.game_item_defoult_items_offset,
                        R.dimen.game_item_defoult_items_offset,
                        R.dimen.game_item_defoult_items_offset));
                searchGamesRv.addOnScrollListener(endlessScrollListener);
                adapterTournaments = new TournamentMainAdapter(searchTournaments, this, this, this);
                searchGamesRv.setAdapter(adapterTournaments);
            }
        } else {
            adapterTournaments.addItems(searchTournaments);
        }
        checkEmptyText();
    }

    private void setListeners() {
        // The page and count supplied by the scroll listener are ignored. loadNextData derives the
        // offset from the adapter instead.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextData();
            }
        };
    }

    private void loadNextData() {
        // Only ALL_GAMES pages from a server. The next offset is the current item count, e.g.
        // 20 loaded items request from offset 20. The check comes first, so adapterGames is not
        // read in the other modes.
        if (searchType == SearchType.ALL_GAMES)
            presenter.getSearchGames(getBetActivity(), adapterGames.getItemCount(), searchedText);
    }

    private void initSearchView() {
        // Unlimited width lets the field fill its row, and with iconified set false it stays
        // expanded instead of collapsing to an icon.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);

        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        // A zero-by-zero size hides the magnifier icon, and clearing the plate background removes
        // the default underline.
        searchIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        searchView.findViewById(R.id.search_plate).setBackgroundResource(0);

        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.menu_close_ic);
        // The close button empties the text and keeps the field expanded so typing can continue.
        searchClose.setOnClickListener(view -> {
            searchView.setQuery("", true);
            searchView.setIconified(false);
        });

        EditText searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // A blank query is consumed without searching and leaves the current results on
            // screen. ALL_GAMES clears and restarts at offset 0. The favourite modes filter locally
            // held favorites.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Surrounding spaces are dropped, so "  poker " is sent as "poker" and a query of
                // only spaces counts as blank.
                searchedText = searchText.getText().toString().trim();
                if (searchedText.length() > 0) {
                    searchView.clearFocus();
                    switch (searchType) {
                        case SearchType.ALL_GAMES:
                            clearAdapter();
                            presenter.getSearchGames(getBetActivity(), 0, searchedText);
                            break;
                        case SearchType.FAVORITE_GAMES:
                            getFilter().filter(searchedText);
                            break;
                        case SearchType.FAVORITE_TOURNAMENTS:
                            getFilter().filter(searchedText);
                            break;
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Each call returns a new Filter. As android.widget.Filter does, performFiltering runs on a
     * worker thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charString) {
                // Matching is a case-insensitive substring test, e.g. "Ro" keeps "Roulette" and
                // "Euro Poker" because both lowercase names contain "ro".
                String query = charString.toString();
                FilterResults filterResults = new FilterResults();
                // ALL_GAMES has no case here, so its values stay null. publishResults also has no
                // ALL_GAMES case, so that null is never used.
                switch (searchType) {
                    case SearchType.FAVORITE_GAMES:
                        ArrayList<GameItem> searchGameList = new ArrayList<>();
                        // The cast is unchecked. A non-GameItem element would fail only when it is
                        // read inside the loop.
                        for (GameItem item : (List<GameItem>) getFavoriteGames()) {
                            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                                searchGameList.add(item);
                            }
                        }
                        filterResults.values = searchGameList;
                        break;
                    case SearchType.FAVORITE_TOURNAMENTS:
                        ArrayList<ResultItem> searchTournamentList = new ArrayList<>();
                        // Tournament favourites are read from the shared tournament manager each
                        // time a filter runs, so recently removed favourites are not matched.
                        for (ResultItem item : DataController.getInstance()
                                .getTournamentManager().getFavoriteValues(getBetActivity())) {
                            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                                searchTournamentList.add(item);
                            }
                        }
                        filterResults.values = searchTournamentList;
                        break;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                switch (searchType) {
                    case SearchType.FAVORITE_GAMES:
                        // Clearing first means the update that follows appends into an empty
                        // adapter, so the filtered list replaces what was shown.
                        clearAdapter();
                        updateSearchGames((ArrayList<GameItem>) filterResults.values);
                        break;
                    case SearchType.FAVORITE_TOURNAMENTS:
                        clearAdapter();
                        updateSearchTournaments((ArrayList<ResultItem>) filterResults.values);
                        break;
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(boolean isLandscapeOrientation) {
        if (searchType == SearchType.FAVORITE_TOURNAMENTS) {
            LAND_COUNT_GAMES = 2;
            PORT_COUNT_GAMES = 1;
        } else {
            LAND_COUNT_GAMES = ItemCountDependOrientation.GAME_LAND_COUNT;
            PORT_COUNT_GAMES = ItemCountDependOrientation.GAME_PORT_COUNT;
        }
        if (isLandscapeOrientation) {
            layoutManager.setSpanCount(LAND_COUNT_GAMES);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND;
        } else {
            layoutManager.setSpanCount(PORT_COUNT_GAMES);
            gameItemType = ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT;
        }
        // Stops here when no games adapter exists yet. The span count has already been updated
        // above.
        if (isNull(searchGamesRv) || isNull(adapterGames)) {
            return;
        }
        if (searchType != SearchType.FAVORITE_TOURNAMENTS) {
            // Game items are told the new layout type. Tournament items keep their layout and only
            // get re-laid out.
            adapterGames.notifyWhenRotateScreen(gameItemType);
        }
        searchGamesRv.setLayoutManager(layoutManager);
    }


    @Override
    public void onFragmentResult(@Nullable Object path) {
        // Shows again the search root hidden by onGameClicked, and takes focus off the field so
        // the keyboard stays closed.
        root.setVisibility(View.VISIBLE);
        setDisplayHomeAsUpEnabled(false);
        searchView.clearFocus();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onMoreClicked(ResultItem item, @TournamentTab int type, int tabIndex) {
        // Opens the tournament details over the full-screen container, tagged with the SEARCH
        // container type.
        addFragment(TournamentMoreFragment.newInstance(item, type, TournamentContainerType.SEARCH), R.id.full_screen_container);
    }

    @Override
    public void onJoinTournamentClicked(int tournamentId, int adapterIndex) {
        // A logged-in user sees the row switch to PROGRESS at once. The presenter gets the id and
        // row index, which the handler reads back as arg_1 and arg_2 to mark the join as finished.
        // Otherwise the casino sign-in flow starts and nothing is joined.
        if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
            DataController.getInstance().getTournamentManager().setState(tournamentId, BetCoCircularIndicatorButton.State.PROGRESS);
            adapterTournaments.notifyItemChanged(adapterIndex);
            tournamentPresenter.joinTournament(getBetActivity(), handler,
                    tournamentId, adapterIndex);
        } else {
            signIn(getActivity(), true, LoginFrom.CASINO);
        }
    }

    @Override
    public <T> void onFavoriteItemDeleteClicked(T item, int collectionIndex) {
        // The item type is found by trial casts. T is erased, so each cast is checked at run time,
        // and a ClassCastException skips that branch. Only the branch matching the item's real
        // class removes it from favourites and from its adapter.
        try {
            GameItem gameItem = (GameItem) item;
            removeGameItemFromFavorite(gameItem);
            adapterGames.removeItem(gameItem, collectionIndex);
        } catch (ClassCastException ignored) {
        }
        try {
            ResultItem resultItem = (ResultItem) item;
            removeTournamentItemFromFavorite(resultItem);
            adapterTournaments.removeItem(resultItem, collectionIndex);
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(Objects.requireNonNull(getActivity()));
        goBack();
    }

    /**
     * Each mode checks its own adapter, so in FAVORITE_TOURNAMENTS the state of the games adapter
     * does not affect the empty label.
     */
    private void checkEmptyText() {
        if (searchType == SearchType.FAVORITE_TOURNAMENTS) {
            checkAdapterItems(adapterTournaments);
        } else {
            checkAdapterItems(adapterGames);
        }
    }

    /**
     * The empty label shows both before any adapter exists and when the adapter holds zero items,
     * e.g. a filter that matched nothing.
     */
    private void checkAdapterItems(RecyclerView.Adapter adapter) {
        if (isNull(adapter)) {
            searchItemExistTv.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getItemCount() == 0) {
                searchItemExistTv.setVisibility(View.VISIBLE);
            } else {
                searchItemExistTv.setVisibility(View.GONE);
            }
        }
    }

    private void clearAdapter() {
        // Tournament items are cleared only in FAVORITE_TOURNAMENTS. Game items are cleared in every
        // mode when present.
        if (searchType == SearchType.FAVORITE_TOURNAMENTS) {
            if (!isNull(adapterTournaments) && adapterTournaments.getItemCount() != 0) {
                adapterTournaments.clearItems();
            }
        }
        // Skipped when the adapter is missing or already empty, so a first search with no adapter
        // yet does nothing here.
        if (!isNull(adapterGames) && adapterGames.getItemCount() != 0) {
            adapterGames.clearItems();
        }

    }
}
