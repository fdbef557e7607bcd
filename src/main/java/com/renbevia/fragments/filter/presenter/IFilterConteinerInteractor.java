/*
 * Contract for the shared filter logic: supply the tab fragments, title the tabs in the same
 * order, create an option checkbox and record a toggle under a filter path and type.
 */
package com.renbevia.fragments.filter.presenter;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.enums.FilterType;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public interface IFilterConteinerInteractor {
    List<Fragment> getViewPagerFragments();
    void setTabTitles(TabLayout tabLayout);
    CheckBox createCheckBoxButton(Application application, FilterType filterType, String title, String id);
    void onCheckBoxCheckedChange(FilterPath filterPath, FilterType filterType, CompoundButton buttonView, boolean isChecked);
}
