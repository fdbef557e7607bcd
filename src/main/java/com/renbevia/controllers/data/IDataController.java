/*
 * Read access to the option categories and providers, plus lookup of one category by its id;
 * DataController implements it.
 */
package com.renbevia.controllers.data;

import com.renbevia.models.options.Category;
import com.renbevia.models.options.Provider;

import java.util.List;

public interface IDataController {

    List<Category> getCategoryList();
    List<Provider> getProviderList();
    Category getCategory(String categoryId);
}
