/*
 * Casino lobby screen: a vertical RecyclerView whose MainRecyclerViewAdapter holds slider, jackpot
 * and category rows, filled through the ICasinoView callbacks of a CasinoPresenter that is created
 * once and kept across view recreations. The fragment is the listener for the adapter's clicks and
 * touches, for configuration, balance and jackpot updates, and for the screens it opens (more
 * games, game details, filter, search, jackpot, account), which get this fragment back so their
 * return arrives in onFragmentResult or onFragmentDetached. Opening a screen or touching the list
 * pauses the slider tick, and returning or lifting the finger resumes it. Jackpot updates are
 * passed to the adapter on the main thread through a Handler.
 */
package com.renbevia.fragments.casino;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.base.Backable;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.controllers.data.DataController;
import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.enums.ActionBarTitleType;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.enums.SearchType;
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.casino.adapters.MainRecyclerViewAdapter;
import com.renbevia.fragments.casino.presenter.CasinoPresenter;
import com.renbevia.fragments.casino.presenter.ICasinoView;
import com.renbevia.fragments.filter.FilterConteinerFragment;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.jackpot.JackpotContainerFragment;
import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.renbevia.fragments.jackpot.listener.OnJackpotClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.fragments.listeners.OnSliderGameClickListener;
import com.renbevia.fragments.more_games.MoreGamesFragment;
import com.renbevia.fragments.search.SearchFragment;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.utils.HandlerMessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CasinoFragment extends CasinoBaseFragment implements
        OnItemClickListener,
        OnSliderGameClickListener,
        View.OnTouchListener,
        OnConfigurationChangeListener,
        CasinoBaseFragment.OnJackpotUpdateListener,
        Backable,
        ICasinoView,
        CasinoBaseFragment.OnPageUpdateListener,
        OnFragmentDetachListener,
        OnJackpotClickListener,
        CasinoBaseFragment.OnBalanceUpdateListener,
        CasinoBaseFragment.OnBonusBalanceUpdateListener,
        OnFragmentResultListener {

    /**
     * Arguments key under which the selected GameItem is handed to GameDetailsFragment.
     */
    private static final String GAME_ITEM = "game_item";

    private CasinoPresenter presenter;
    private RecyclerView mainRecyclerView;
    private MainRecyclerViewAdapter mainRecyclerViewAdapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)  {
            // State 2 signals a jackpot update
            if (msg.getData().getInt(HandlerMessageUtils.STATE_KEY) == 2) {
                mainRecyclerViewAdapter.updateJackpotItems();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public static CasinoFragment newInstance() {
        return new CasinoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setToolbarTitle(CasinoPageType.CASINO);
        setOnPageUpdateListener(this);
        addOnConfigurationChangeListener(this);
        setOnJackpotUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_casino, container, false);
        mainRecyclerView = root.findViewById(R.id.casino_main_rv);
        setOnBackPressedListener(this);
        // The presenter survives view recreation; only the adapter and view references are rebuilt
        // each time.
        if (presenter == null) {
            presenter = new CasinoPresenter(getBetActivity(), this, getSwarmLocale());
        }

        presenter.getSliderGames();
        // Slider games and options are requested on every view creation, and results come back
        // through updateSliderGames and setGamesByCategoryToAdapter.
        presenter.getOptions(getUser().getUserId());
        drawMainAdapter();
        return root;
    }

    private void drawMainAdapter() {
        // The fragment fills every listener slot of the adapter, and a new adapter replaces the
        // old one each time the view is created.
        mainRecyclerViewAdapter = new MainRecyclerViewAdapter(this,
                this,
                this,
                this,
                this);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getBetActivity(),
                LinearLayoutManager.VERTICAL,
                false));
        // Fixed size lets RecyclerView skip relayout of the list itself when item contents change.
        mainRecyclerView.setHasFixedSize(true);
        mainRecyclerView.setAdapter(mainRecyclerViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the menu, title and jackpot listener are this page's again
        // after another page has used them.
        setHasOptionsMenu(true);
        setToolbarTitle(CasinoPageType.CASINO);
        setOnJackpotUpdateListener(this);
    }

    @Override
    public void updateSliderGames(SliderItem updatedSlider) {
        mainRecyclerViewAdapter.updateSlider(updatedSlider);
    }

    @Override
    public void setGamesByCategoryToAdapter(List<CasinoItem> categoriesWithProducts) {
        mainRecyclerViewAdapter.updateCategoryGames(categoriesWithProducts);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the slider tick of the adapter tied to the destroyed view; onCreateView builds a
        // fresh adapter.
        mainRecyclerViewAdapter.cancelSliderTick();
    }

    @Override
    public void onBackPressed() {
        // Back from the lobby finishes the hosting activity instead of popping a fragment.
        finishBetActivity();
    }

    @Override
    public void setClickableRecyclerView(boolean isClickable) {
    }

    @Override
    public void onSliderGameClicked(String gameId) {
        setClickableRecyclerView(false);
        presenter.getGame(gameId);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onMoreClicked(CasinoItem categoryWithGame) {
        // MoreGamesFragment is added over the lobby rather than replacing it, and the slider is
        // paused while it covers the list.
        addFragment(MoreGamesFragment.newInstance(categoryWithGame, this), R.id.main_container);
        mainRecyclerViewAdapter.pauseSliderTick();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onGameClicked(GameItem gameItem) {
        // ResultListenerPath.CASINO is the path that onFragmentResult uses to re-register the
        // jackpot listener when details close.
        GameDetailsFragment gameDetailsFragment = GameDetailsFragment.newInstance(this, ResultListenerPath.CASINO);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_ITEM, gameItem);
        gameDetailsFragment.setArguments(bundle);
        // Unlike the more-games screen, details replace the lobby in main_container.
        replaceFragment(gameDetailsFragment, R.id.main_container);
        mainRecyclerViewAdapter.pauseSliderTick();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_casino_fragment, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.filter_casino) {
            // Filter and search open in the full-screen container with this fragment as result
            // listener; a filter return with CASINO_FILTER triggers updateCategoriesAfterSorting.
            addFragment(FilterConteinerFragment.newInstance(FilterPath.CASINO, this),
                    R.id.full_screen_container);
        } else if (id == R.id.search) {
            addFragment(SearchFragment.newInstance(SearchType.ALL_GAMES, this),
                    R.id.full_screen_container);
        } else if (id == R.id.user) {
            // The action bar and view pager are hidden before the account dialog opens;
            // resetPageStateAfterBack brings the view pager back on return.
            hideActionBar();
            hideViewPager(true);
            addFragmentAsDialog(AccountFragment.newInstance(this), true);
        }
        // The superclass result is returned even when one of the items above matched.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onJackpotClicked(int position) {
        // The clicked jackpot position is passed along with the LOBBY container type.
        addFragment(JackpotContainerFragment.newInstance(position, JackpotContainerType.LOBBY, this), R.id.full_screen_container);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE pause the slider and UP and CANCEL resume it, so the slider does not
        // advance while a finger is on the list.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mainRecyclerViewAdapter.pauseSliderTick();
                break;
            case MotionEvent.ACTION_CANCEL:
                mainRecyclerViewAdapter.resumeSliderTick();
                break;
            case MotionEvent.ACTION_UP:
                mainRecyclerViewAdapter.resumeSliderTick();
                break;
            case MotionEvent.ACTION_MOVE:
                mainRecyclerViewAdapter.pauseSliderTick();
                break;
        }
        // The event is forwarded to the activity, and its result decides whether the touch counts
        // as consumed.
        return super.getBetActivity().onTouchEvent(event);
    }

    @Override
    public void onBalanceUpdated(String balance) {
        // The balance goes to the toolbar title and the bonus balance to the subtitle.
        setToolbarTitle(ActionBarTitleType.TITLE, balance);
    }

    @Override
    public void onBonusBalanceUpdated(String bonusBalance) {
        setToolbarTitle(ActionBarTitleType.SUBTITLE, bonusBalance);
    }

    @Override
    public void onFragmentResult(@Nullable Object path) {
        // The path is compared by identity, which works because the values are enum constants; a
        // null path matches neither branch, so only the page reset and click re-enable run.
        resetPageStateAfterBack();
        if (path == ResultListenerPath.CASINO) {
            setOnJackpotUpdateListener(this);
        }
        setClickableRecyclerView(true);
        if (path == ResultListenerPath.CASINO_FILTER) {
            updateCategoriesAfterSorting();
        }
    }

    @Override
    public void onFragmentDetached(@Nullable String fragmentName) {
        // Runs for any detached fragment, whatever its name, restoring the lobby state and the
        // jackpot listener.
        resetPageStateAfterBack();
        setOnJackpotUpdateListener(this);
    }

    @Override
    public void onJackpotUpdated() {
        // The 2 here is the state value the handler checks before refreshing jackpot items.
        handler.sendMessage(HandlerMessageUtils.createMessage(true, 2));
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        if (isLandscape) {
            // Landscape passes 0 and portrait passes 1 to the adapter's slider tick.
            mainRecyclerViewAdapter.onTickSliderTick(0);
        } else {
            mainRecyclerViewAdapter.onTickSliderTick(1);
        }
    }

    @Override
    public void onUpdate() {
    }

    private void updateCategoriesAfterSorting() {
        // Filter state is read from the DataController singleton, shared with the filter screen
        // that wrote it.
        DataController dataController = DataController.getInstance();
        FilterManager filterManager = dataController.getFilterManager();
        Set<String> filteredProviders = filterManager.getFilteredProviders(FilterPath.CASINO);
        Set<String> filteredCategories = filterManager.getFilteredCategories(FilterPath.CASINO);
        List<CasinoItem> categoriesWithGames = dataController.getCasinoItemList();
        // When the filter manager reports nothing to update, the list shown stays as it is.
        if (!filterManager.mustUpdate(FilterPath.CASINO)) {
            return;
        }
        // No filters shows the full cached list; with only categories chosen the cached list is
        // filtered here, keeping its order, so categories A, B, C with filter {A, C} give A, C.
        // Any provider filter instead asks the presenter to fetch games again.
        if (filteredProviders.isEmpty() && filteredCategories.isEmpty()) {
            mainRecyclerViewAdapter.updateCategoryGames(categoriesWithGames);
        } else if (filteredProviders.isEmpty() && !filteredCategories.isEmpty()) {
            List<CasinoItem> updatedList = new ArrayList<>();
            for (int i = 0; i < categoriesWithGames.size(); i++) {
                if(filteredCategories.contains(categoriesWithGames.get(i).getCategory().getId())) {
                    updatedList.add(categoriesWithGames.get(i));
                }
            }
            mainRecyclerViewAdapter.updateCategoryGames(updatedList);
        } else {
            presenter.getGamesByCategory(getBetActivity(), false);
        }
    }

    /**
     * Undoes what opening a child screen changed: menu, casino title, view pager visibility and
     * the paused slider tick.
     */
    private void resetPageStateAfterBack() {
        setHasOptionsMenu(true);
        setToolbarTitle(CasinoPageType.CASINO);
        showViewPager(true);
        mainRecyclerViewAdapter.resumeSliderTick();
    }
}
