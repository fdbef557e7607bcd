/*
 * Shows a fixed list of prebuilt ScrollView pages in a ViewPager. Each page's key object is the
 * view itself, so instantiateItem adds the listed view and returns it, destroyItem removes it and
 * isViewFromObject compares by identity. The list is held by reference, so getCount follows its
 * size.
 */
package com.renbevia.common.profile.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    private List<ScrollView> pageViews;

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    public TabPagerAdapter(List<ScrollView> pageViews) {
        this.pageViews = pageViews;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
