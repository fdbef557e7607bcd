/*
 * Operations the categories/providers view calls on its presenter: create a checkbox per option,
 * report toggles, and request the category or provider list narrowed by the opposite selection.
 */
package com.renbevia.fragments.filter.categories_providers.presenter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbevia.fragments.filter.enums.FilterPath;

public interface ICategoriesProvidersPresenter {
    CheckBox createCheckboxButton(Context context, String title, String id);
    void onCheckedChanged(FilterPath filterPath, CompoundButton buttonView, boolean isChecked);
    void getCategories();
    void getProviders();
}
