/*
 * Callbacks through which the presenter hands a successfully loaded categories or providers list
 * back to the view.
 */
package com.renbevia.fragments.filter.categories_providers.presenter;

import com.renbevia.models.options.Categories;
import com.renbevia.models.options.Providers;

public interface ICategoriesProvidersView {
    void onCategoriesResponseSuccess(Categories categories);
    void onProviderResponseSuccess(Providers providers);
}
