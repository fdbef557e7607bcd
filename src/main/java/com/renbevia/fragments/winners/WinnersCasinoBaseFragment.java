/*
 * Shows a tabbed pager of winners pages under a toolbar menu whose filter and search items are
 * hidden. onCreateView inflates the layout, finds the tab layout and pager, creates the presenter
 * once, and passes it the tab titles from resources so it can draw the tabs. The presenter's view
 * callback, drawViewPagerAdapter, installs the page fragments. setListeners then keeps the tabs
 * and the pager in step and asks the newly selected page to refresh. onUpdate passes a refresh to
 * every page, and each page must be a WinnersWinFragment.
 */
package com.renbevia.fragments.winners;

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
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.winners.adapters.WinnersViewPagerAdapter;
import com.renbevia.fragments.winners.presenter.IWinnersMainView;
import com.renbevia.fragments.winners.presenter.WinnersMainPresenter;
import com.renbevia.fragments.winners.winners_last.WinnersWinFragment;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class WinnersCasinoBaseFragment extends CasinoBaseFragment implements IWinnersMainView, CasinoBaseFragment.OnPageUpdateListener, OnFragmentDetachListener {

    /**
     * Rebuilt on every drawViewPagerAdapter call and read by the tab selection handler to reach
     * the page at a tab's position.
     */
    private WinnersViewPagerAdapter adapter;
    /**
     * Holds the list from the first drawViewPagerAdapter call and later calls keep it. onUpdate
     * walks this list, so it needs drawViewPagerAdapter to have run first.
     */
    private List<Fragment> itemFragments;

    private TabLayout winnersTabLayout;
    private ViewPager winnersVp;

    private WinnersMainPresenter presenter;

    public static WinnersCasinoBaseFragment newInstance() {
        return new WinnersCasinoBaseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        // The host registers as its own listener, and the tab handler checks that this listener is
        // set before refreshing a page.
        setOnPageUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners_main, container, false);
        initFindViews(view);

        // The presenter survives view recreation, so only the first onCreateView builds one.
        if (presenter == null) {
            presenter = new WinnersMainPresenter(this);
        }

        final String[] winnersTabTitles = getResources().getStringArray(R.array.winners_tab_titles);

        // The tab layout and pager must already be found by initFindViews, because the presenter
        // draws into them here.
        presenter.drawTabViewPager(winnersTabLayout, winnersVp, winnersTabTitles);
        // Listeners are attached after the tabs are drawn, so they act on the views found above.
        setListeners();

        return view;
    }

    private void initFindViews(View view) {
        winnersTabLayout = view.findViewById(R.id.winners_tab_layout);
        winnersVp = view.findViewById(R.id.winners_vp);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means repeated calls rebuild the menu instead of adding duplicate items.
        // After inflating, only filter and search are hidden.
        menu.clear();
        inflater.inflate(R.menu.menu_casino_fragment, menu);
        menu.findItem(R.id.filter_casino).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The user item hides the action bar and the pager, then opens the account screen as a
        // dialog with this fragment as its detach listener. Returning true consumes the click.
        if (item.getItemId() == R.id.user) {
            hideActionBar();
            hideViewPager(true);
            addFragmentAsDialog(AccountFragment.newInstance(this), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Отслеживаем изменение tab layout  и Отслеживаем изменение Vp
    private void setListeners() {
        // A swipe on the pager moves the tab indicator, and the tab handler below moves the pager
        // when a tab is tapped, so each side follows the other.
        winnersVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(winnersTabLayout));

        winnersTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabLayout(tab);

                // The page is asked to reload only when both this host's listener and the selected
                // page's listener are set. WinnersWinFragment sets its own in onCreate.
                if (getOnPageUpdateListener() != null && adapter.getItem(tab.getPosition()).getOnPageUpdateListener() != null) {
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

    @Override
    public void drawViewPagerAdapter(List<Fragment> fragments) {
        // Pages go into this fragment's child manager. A view created again gets a new adapter over
        // the first pages, which its pager restores.
        if (itemFragments == null) itemFragments = fragments;
        adapter = new WinnersViewPagerAdapter(getChildFragmentManager(), itemFragments);
        winnersVp.setAdapter(adapter);
    }

    private void selectTabLayout(TabLayout.Tab tab) {
        // The tab position is used directly as the pager index, so tab order must match the
        // adapter's page order.
        winnersVp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onFragmentDetached(@Nullable String tag) {
        // When the account dialog detaches, the toolbar title is set back to the winners page.
        setToolbarTitle(CasinoPageType.WINNERS);
    }

    @Override
    public void onUpdate() {
        // Each page is cast to WinnersWinFragment, which either reloads its list or only re-checks
        // its empty text.
        for (int i = 0; i < itemFragments.size(); i++) {
            ((WinnersWinFragment) itemFragments.get(i)).onUpdate();
        }
    }
}
