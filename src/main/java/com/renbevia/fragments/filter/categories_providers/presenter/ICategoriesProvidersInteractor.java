/*
 * Contract the categories/providers presenter calls to build a filter checkbox from a title and
 * id, and to record a checkbox toggle under a filter path and type.
 */
package com.renbevia.fragments.filter.categories_providers.presenter;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.enums.FilterType;

public interface ICategoriesProvidersInteractor {
    CheckBox createCategoriesProvidersCheckboxButton(Application application, FilterType filterType, String title, String id);
    void onCategoriesProvidersCheckedChanged(FilterPath filterPath, FilterType filterType, CompoundButton buttonView, boolean isChecked);
}
