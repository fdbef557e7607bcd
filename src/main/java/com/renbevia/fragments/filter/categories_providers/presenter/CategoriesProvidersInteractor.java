/*
 * Adapts the shared filter interactor to the categories/providers screen; both methods pass their
 * arguments unchanged to the base class, which builds the checkboxes and keeps the selections.
 */
package com.renbevia.fragments.filter.categories_providers.presenter;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.enums.FilterType;
import com.renbevia.fragments.filter.presenter.FilterConteinerInteractor;

public class CategoriesProvidersInteractor extends FilterConteinerInteractor implements ICategoriesProvidersInteractor {

    /**
     * Uses the base no-argument constructor, which leaves the base context and filter path null,
     * so only the checkbox methods should be called on this object.
     */
    public CategoriesProvidersInteractor() {
    }

    @Override
    public CheckBox createCategoriesProvidersCheckboxButton(Application application, FilterType filterType, String title, String id) {
        return createCheckBoxButton(application, filterType,title,id);
    }

    @Override
    public void onCategoriesProvidersCheckedChanged(FilterPath filterPath, FilterType filterType, CompoundButton buttonView, boolean isChecked) {
        onCheckBoxCheckedChange(filterPath, filterType, buttonView, isChecked);
    }

}
