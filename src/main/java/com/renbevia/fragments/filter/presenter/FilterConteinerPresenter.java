/*
 * Builds the filter tabs through an interactor made for the given context and filter path:
 * drawTabViewPager links the tabs to the pager, passes the interactor's fragments to the view,
 * then has the interactor title the tabs.
 */
package com.renbevia.fragments.filter.presenter;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fragments.filter.enums.FilterPath;
import com.google.android.material.tabs.TabLayout;

/**
 * Builds the filter pager: providers and categories pages, then their tab titles.
 */
public final class FilterConteinerPresenter {

    private IFilterConteinerView iFilterConteinerView;
    private IFilterConteinerInteractor interactor;

    public FilterConteinerPresenter(Context context, IFilterConteinerView iFilterConteinerView, FilterPath filterPath) {
        this.iFilterConteinerView = iFilterConteinerView;
        interactor = new FilterConteinerInteractor(context, filterPath);
    }

    public void drawTabViewPager(TabLayout tabLayout, ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
        iFilterConteinerView.drawViewPagerAdapter(interactor.getViewPagerFragments());
        // The tabs are titled last, after the view has its pages.
        interactor.setTabTitles(tabLayout);
    }
}
