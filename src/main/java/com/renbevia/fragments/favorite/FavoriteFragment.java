/*
 * Two-tab favourites screen with games on page 0 and tournaments on page 1, plus a toolbar menu
 * for search and account. onCreateView gives the tab layout, the pager and the tab titles to a
 * presenter. drawViewPagerAdapter, the view callback, installs the page fragments in the pager and
 * keeps them for later refreshes. Tabs and pager drive each other, and selecting a tab refreshes
 * its page through that page's update listener. Search and account screens receive this fragment,
 * and when a result or detach arrives, the toolbar title is reset and both pages are refreshed.
 */
package com.renbevia.fragments.favorite;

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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.R;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.SearchType;
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.favorite.adapters.FavoriteViewPagerAdapter;
import com.renbevia.fragments.favorite.games.FavouriteGamesFragment;
import com.renbevia.fragments.favorite.presenter.FavoritePresenter;
import com.renbevia.fragments.favorite.presenter.IFavoriteView;
import com.renbevia.fragments.favorite.tournaments.FavouriteTournamentFragment;
import com.renbevia.fragments.search.SearchFragment;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.listeners.OnFragmentResultListener;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class FavoriteFragment extends CasinoBaseFragment implements IFavoriteView,
        CasinoBaseFragment.OnPageUpdateListener, OnFragmentResultListener,
        OnFragmentDetachListener {

    private TabLayout favouriteTabLayout;
    private ViewPager favouriteVp;
    private FavoriteViewPagerAdapter adapter;
    private FavoritePresenter presenter;

    private List<Fragment> itemFragments;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // With this fragment as its own page-update listener, onUpdate refreshes both pages when
        // an update is triggered.
        setOnPageUpdateListener(this);
        setDisplayHomeAsUpEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite, container, false);
        initFindViews(root);
        // The presenter outlives view recreation, so it is built only on the first onCreateView.
        if (presenter == null) presenter = new FavoritePresenter(this);
        String[] titles = getResources().getStringArray(R.array.favorite_tab_titles);
        presenter.drawTabViewPager(favouriteTabLayout, favouriteVp, titles);
        setListeners();
        return root;
    }

    private void initFindViews(View root) {
        favouriteTabLayout = root.findViewById(R.id.favourite_tab_layout);
        favouriteVp = root.findViewById(R.id.favourite_vp);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps menu items that are already in the menu from staying next to this
        // fragment's items.
        menu.clear();
        inflater.inflate(R.menu.menu_casino_favorites, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setListeners() {
        // Pager swipes move the tab indicator, and the tab listener below moves the pager, which
        // keeps the two in sync.
        favouriteVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(favouriteTabLayout));
        favouriteTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabLayout(tab);
                // adapter is set by drawViewPagerAdapter. A page without an update listener is
                // switched to but not refreshed.
                if (adapter.getItem(tab.getPosition()).getOnPageUpdateListener() != null) {
                    adapter.getItem(tab.getPosition()).getOnPageUpdateListener().onUpdate();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.search) {
            // The search mode follows the page: FAVORITE_GAMES for games, FAVORITE_TOURNAMENTS for
            // tournaments. Other pages open no search, but the click is still consumed.
            switch (favouriteVp.getCurrentItem()) {
                case 0:
                    addFragment(SearchFragment.newInstance(SearchType.FAVORITE_GAMES, this), R.id.full_screen_container);
                    break;
                case 1:
                    addFragment(SearchFragment.newInstance(SearchType.FAVORITE_TOURNAMENTS, this), R.id.full_screen_container);
                    break;
                default:
                    break;
            }
            return true;
        } else if (itemId == R.id.user) {
            // The action bar and the pager are hidden before the account dialog opens, and this
            // fragment is passed to the account screen.
            hideActionBar();
            hideViewPager(true);
            addFragmentAsDialog(AccountFragment.newInstance(this), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void drawViewPagerAdapter(List<Fragment> itemFragments) {
        this.itemFragments = itemFragments;
        // The pages live in the activity's fragment manager. itemFragments is kept because
        // updateFragments reads the same list.
        adapter = new FavoriteViewPagerAdapter<>(getBetActivity().getSupportFragmentManager(), itemFragments);
        favouriteVp.setAdapter(adapter);
        favouriteVp.setCurrentItem(0);
    }

    private void selectTabLayout(TabLayout.Tab tab) {
        favouriteVp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onUpdate() {
        updateFragments();
    }

    @Override
    public void onFragmentResult(@Nullable Object o) {
        // After a result, the options menu is enabled again and the toolbar title is set back to
        // FAVORITES before both pages reload.
        setHasOptionsMenu(true);
        setToolbarTitle(CasinoPageType.FAVORITES);
        updateFragments();
    }

    @Override
    public void onFragmentDetached(@Nullable String tag) {
        // Resets the title and reloads both pages, as onFragmentResult does, but leaves the
        // options menu setting unchanged.
        setToolbarTitle(CasinoPageType.FAVORITES);
        updateFragments();
    }

    /**
     * Requires drawViewPagerAdapter to have run with the games fragment at index 0 and the
     * tournaments fragment at index 1. Otherwise the list access fails or the casts throw
     * ClassCastException.
     */
    private void updateFragments() {
        ((FavouriteGamesFragment) itemFragments.get(0)).onUpdate();
        ((FavouriteTournamentFragment) itemFragments.get(1)).onUpdate();
    }
}
