/*
 * Hosts the tabbed filter screen for one FilterPath. onCreateView inflates the layout, reads the
 * path from the arguments, builds the presenter once and hands it the TabLayout and ViewPager,
 * then wires the listeners and caches the current selection for that path in the shared
 * FilterManager. drawViewPagerAdapter receives the page fragments through the view interface and
 * builds the adapter that tab selection later reads. When the fragment detaches, the listener
 * given to newInstance is told that the CASINO_FILTER screen has closed.
 */
package com.renbevia.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.filter.adapters.FilterPagerAdapter;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.presenter.FilterConteinerPresenter;
import com.renbevia.fragments.filter.presenter.IFilterConteinerView;
import com.renbevia.listeners.OnFragmentResultListener;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;
import java.util.List;

public final class FilterConteinerFragment extends CasinoBaseFragment implements IFilterConteinerView {

    private static String FILTER_PATH_KEY = "filter_path";
    private FilterPath filterPath;
    private OnFragmentResultListener onFragmentResultListener;
    private FilterConteinerPresenter presenter;
    private FilterPagerAdapter adapter;

    private TabLayout filterTabLayout;
    private ViewPager filterVp;
    private ImageView arrowIv;

    /**
     * The listener is stored on the instance, not in the Bundle, so a fragment that the system
     * recreates from its arguments alone has a null listener and onDetach skips the callback.
     */
    public static FilterConteinerFragment newInstance(FilterPath path, OnFragmentResultListener onFragmentResultListener) {
        Bundle args = new Bundle();
        args.putSerializable(FILTER_PATH_KEY, path);
        FilterConteinerFragment fragment = new FilterConteinerFragment();
        fragment.setArguments(args);
        fragment.setOnFragmentResultListener(onFragmentResultListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        hideActionBar();
        hideViewPager(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(CasinoPageType.NON);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_filter_container, container, false);
        initFindViews(rootView);
        // This must run before the presenter is built and before cacheSelectedState, because both
        // read filterPath.
        readBundle(getArguments());
        // The presenter survives view recreation: it is built only once per fragment instance and
        // reused when the view is inflated again.
        if (presenter == null) {
            presenter = new FilterConteinerPresenter(getBetActivity(), this, filterPath);
        }
        presenter.drawTabViewPager(filterTabLayout, filterVp);
        setListeners();
        // The selected state for this path is cached again every time the view is created, not
        // only the first time.
        DataController.getInstance().getFilterManager().cacheSelectedState(filterPath);
        return rootView;
    }

    private void initFindViews(View rootView) {
        filterTabLayout = rootView.findViewById(R.id.filter_tab_layout);
        filterVp = rootView.findViewById(R.id.filter_vp);
        arrowIv = rootView.findViewById(R.id.arrow_iv);
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            filterPath = (FilterPath) bundle.getSerializable(FILTER_PATH_KEY);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes every item already in the menu, so nothing from the host shows
        // while this screen is open.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideLoader();
        if (!isNull(onFragmentResultListener)) {
            onFragmentResultListener.onFragmentResult(ResultListenerPath.CASINO_FILTER);
        }
    }

    private void setListeners() {
        arrowIv.setOnClickListener(view -> goBack());
        // Swiping the pager moves the tab indicator here, and tapping a tab moves the pager in the
        // listener below, which keeps the two in step.
        filterVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(filterTabLayout));
        filterTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabLayout(tab);
                // This needs drawViewPagerAdapter to have run first. A page that registered an
                // OnPageUpdateListener is refreshed each time its tab is selected, so it can
                // reflect choices made on the other tab.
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

    @Override
    public void drawViewPagerAdapter(List<Fragment> pageList) {
        // The list passed in is reordered in place so the first two pages trade places, e.g. [A,
        // B, C] becomes [B, A, C]. Collections.swap throws IndexOutOfBoundsException if there are
        // fewer than two pages.
        if (filterPath == FilterPath.MORE_GAMES) {
            Collections.swap(pageList, 0, 1);
        }
        adapter = new FilterPagerAdapter(getChildFragmentManager(), pageList);
        filterVp.setAdapter(adapter);
    }

    private void selectTabLayout(TabLayout.Tab tab) {
        filterVp.setCurrentItem(tab.getPosition());
    }

    public void setOnFragmentResultListener(OnFragmentResultListener onFragmentResultListener) {
        this.onFragmentResultListener = onFragmentResultListener;
    }
}
