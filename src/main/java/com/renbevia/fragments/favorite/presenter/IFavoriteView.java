/*
 * FavoritePresenter calls this with the games page and then the tournaments page, in that order.
 */
package com.renbevia.fragments.favorite.presenter;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IFavoriteView {
    void drawViewPagerAdapter(List<Fragment> itemFragments);
}
