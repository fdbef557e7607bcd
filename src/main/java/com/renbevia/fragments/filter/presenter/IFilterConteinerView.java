/*
 * FilterConteinerPresenter calls this with the interactor's pages before it sets the tab titles.
 */
package com.renbevia.fragments.filter.presenter;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IFilterConteinerView {
    void drawViewPagerAdapter(List<Fragment> pageList);
}
