/*
 * Runs one filter tab, either categories or providers, for one filter path. It builds checkboxes
 * and records their toggles through the interactor, and it fetches option lists from the server,
 * passing successful responses to the view. Each fetch is narrowed by the other tab's current
 * selection, read from the filter manager held by DataController: categories are requested for the
 * selected providers, and providers for the selected categories. A request is sent only when
 * isConnected reports a connection, and errors and failures leave the view untouched.
 */
package com.renbevia.fragments.filter.categories_providers.presenter;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbevia.base.BasePresenter;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.enums.FilterType;
import com.renbevia.models.options.Categories;
import com.renbevia.models.options.Providers;
import com.renbevia.utils.requests.RequestsManager;
import com.renbevia.utils.string.StringUtil;

import org.json.JSONException;

public final class CategoriesProvidersPresenter extends BasePresenter
        implements ICategoriesProvidersPresenter, RequestsManager.OnProvidersListener, RequestsManager.OnCategoriesListener {
    private Context context;
    private ICategoriesProvidersView iCategoriesProvidersView;
    private ICategoriesProvidersInteractor interactor;
    /**
     * Fixed at construction; it decides whether new checkboxes get a numeric view id and which
     * selection set a toggle updates.
     */
    private FilterType filterType;
    /**
     * Path whose stored selections filter the requests; onCheckedChanged uses its own filterPath
     * argument instead.
     */
    private FilterPath filterPath;

    public CategoriesProvidersPresenter(Context context,
                                        ICategoriesProvidersView iCategoriesProvidersView,
                                        FilterPath filterPath,
                                        FilterType filterType) {
        this.context = context;
        this.iCategoriesProvidersView = iCategoriesProvidersView;
        this.filterPath = filterPath;
        this.filterType = filterType;
        this.interactor = new CategoriesProvidersInteractor();
    }

    @Override
    public CheckBox createCheckboxButton(Context context, String title, String id) {
        // The application context is cast to Application, which holds in a normal Android app.
        return interactor.createCategoriesProvidersCheckboxButton((Application) context.getApplicationContext(), filterType, title, id);
    }

    @Override
    public void onCheckedChanged(FilterPath filterPath, CompoundButton buttonView, boolean isChecked) {
        // The filterPath argument picks where the selection is stored, while the type always comes
        // from the field.
        interactor.onCategoriesProvidersCheckedChanged(filterPath, filterType, buttonView, isChecked);
    }

    @Override
    public void getCategories() {
        // Without a connection nothing is sent and the view gets no callback.
        if(isConnected(context)) {
            try {
                // The selected provider ids are joined into one comma-separated string; the reply
                // arrives at onCategoriesSuccess. A JSONException is only printed, so the view
                // keeps its current list.
                RequestsManager.getCategories(this,
                        StringUtil.concatStringSetListWithComma(DataController.getInstance().getFilterManager().getFilteredProviders(filterPath)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void getProviders() {
        if(isConnected(context)) {
            try {
                // Mirror of getCategories: the selected category ids filter the provider request,
                // and the reply arrives at onProvidersSuccess.
                RequestsManager.getProviders(this,
                        StringUtil.concatStringSetListWithComma(DataController.getInstance().getFilterManager().getFilteredCategories(filterPath)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCategoriesSuccess(Categories categories) {
        iCategoriesProvidersView.onCategoriesResponseSuccess(categories);
    }

    /**
     * Category errors and failures do nothing, so the view is not told and keeps its current
     * categories.
     */
    @Override
    public void onCategoriesError() {

    }

    @Override
    public void onCategoriesFailure(Throwable t) {

    }

    @Override
    public void onProvidersSuccess(Providers providers) {
        iCategoriesProvidersView.onProviderResponseSuccess(providers);
    }

    /**
     * Provider errors and failures are ignored like the category ones, so the list just stays as
     * it was.
     */
    @Override
    public void onProvidersError() {
    }

    @Override
    public void onProvidersFailure(Throwable t) {
    }

}
