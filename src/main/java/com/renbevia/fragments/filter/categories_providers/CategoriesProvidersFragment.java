/*
 * Shows one filter page as a FlowLayout of checkboxes, listing either categories or providers
 * according to the FilterPath and FilterType arguments. Each box's checked state comes from the
 * shared FilterManager, and user taps are passed to the presenter. On the CASINO path, a page
 * shows the full list from DataController while nothing is chosen on the other page; otherwise it
 * shows a narrowed list. Narrowed lists that the presenter fetches arrive through
 * onCategoriesResponseSuccess or onProviderResponseSuccess, are cached in FilterManager and are
 * redrawn. onUpdate, which runs when this page's tab is selected, repeats that choice so the page
 * tracks the other page's latest selection.
 */
package com.renbevia.fragments.filter.categories_providers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.filter.categories_providers.presenter.CategoriesProvidersPresenter;
import com.renbevia.fragments.filter.categories_providers.presenter.ICategoriesProvidersView;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.enums.FilterType;
import com.renbevia.models.options.Categories;
import com.renbevia.models.options.Category;
import com.renbevia.models.options.Provider;
import com.renbevia.models.options.Providers;
import com.renbevia.utils.FlowLayout;

import java.util.List;

public final class CategoriesProvidersFragment extends CasinoBaseFragment implements ICategoriesProvidersView,
        CasinoBaseFragment.OnPageUpdateListener, CheckBox.OnCheckedChangeListener {

    private static String FILTER_PATH_KEY = "filter_path";
    private static String FILTER_TYPE_KEY = "filter_type";

    /**
     * These fields are filled from the singleton when the fragment is constructed, so categoryList
     * and providerList are the list references DataController held at that moment.
     */
    private DataController dataController = DataController.getInstance();
    private FilterManager filterManager = dataController.getFilterManager();
    private CategoriesProvidersPresenter presenter;
    private FilterPath filterPath;
    private FilterType filterType;
    private List<Category> filteredCategoriesList;
    private List<Category> categoryList = dataController.getCategoryList();
    private List<Provider> providerList = dataController.getProviderList();

    private FlowLayout categoriesView;

    public static CategoriesProvidersFragment newInstance(FilterPath filterPath, FilterType filterType) {
        Bundle args = new Bundle();
        args.putSerializable(FILTER_PATH_KEY, filterPath);
        args.putSerializable(FILTER_TYPE_KEY, filterType);
        CategoriesProvidersFragment fragment = new CategoriesProvidersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering itself lets the container fragment call onUpdate whenever this page's tab is
        // selected.
        setOnPageUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        initFindViews(view);
        readBundle(getArguments());
        if (presenter == null) {
            presenter = new CategoriesProvidersPresenter(getBetActivity(), this, filterPath, filterType);
        }
        // This reuses the narrowed categories cached by an earlier onCategoriesResponseSuccess, so
        // a recreated view can show them without fetching again.
        filteredCategoriesList = filterManager.getCacheFilteredCategoryState();
        createProvidersCategoriesButtons();
        return view;
    }

    private void initFindViews(View rootView) {
        categoriesView = rootView.findViewById(R.id.categories_view);
    }

    private void readBundle(Bundle args) {
        if (args != null) {
            filterPath = (FilterPath) args.getSerializable(FILTER_PATH_KEY);
            filterType = (FilterType) args.getSerializable(FILTER_TYPE_KEY);
        }
    }

    private void createProvidersCategoriesButtons() {
        // If the arguments were missing, filterPath is null and this switch throws
        // NullPointerException.
        switch (filterPath) {

            case CASINO:
                createCasinoFilterPage();
                break;
            case MORE_GAMES:
                createMoreFilterPage();
                break;

        }
    }

    private void createCasinoFilterPage(){
        switch (filterType) {
            case CATEGORIES:
                // An empty cache means no narrowing has happened yet, so the full category list is
                // shown.
                if (filteredCategoriesList.isEmpty()) {
                    createCategoryButtons(categoryList);
                } else {
                    createCategoryButtons(filteredCategoriesList);
                }
                break;

            case PROVIDERS:
                // If no category is chosen on the CASINO path, every provider is listed. Otherwise
                // the presenter fetches the providers that match the chosen categories.
                if (filterManager.getFilteredCategories(FilterPath.CASINO).isEmpty()) {
                    createProvidersButtons(providerList);
                } else {
                    presenter.getProviders();
                }
                break;
        }
    }

    private void createMoreFilterPage(){
        switch (filterType) {
            case CATEGORIES:
                // On MORE_GAMES, categories always show the full list and providers are always
                // fetched.
                createCategoryButtons(categoryList);
                break;

            case PROVIDERS:
                presenter.getProviders();
                break;
        }
    }

    private void createCategoryButtons(@NonNull List<Category> categories) {
        // An empty list leaves the existing buttons and the loader as they are.
        if (!categories.isEmpty()) {
            categoriesView.removeAllViews();
            String blockedMoreCategory = filterManager.getBlockedMoreCategory();
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                CheckBox button = presenter.createCheckboxButton(getBetActivity(), category.getTitle(), category.getId());
                // On MORE_GAMES, the blocked category keeps its checkbox but cannot be clicked, so
                // the user cannot toggle it.
                if (filterPath == FilterPath.MORE_GAMES
                        && blockedMoreCategory.equals(category.getId())) {
                    button.setClickable(false);
                }
                // The listener is attached before setChecked, so the programmatic check does reach
                // onCheckedChanged, where the isPressed guard drops it.
                button.setOnCheckedChangeListener(this);
                button.setChecked(filterManager.isContainsSelectedCategory(filterPath, category.getId()));
                categoriesView.addView(button);
            }
            hideLoader();
        }
    }

    private void createProvidersButtons(List<Provider> providers) {
        if (!providers.isEmpty()) {
            categoriesView.removeAllViews();
            for (int i = 0; i < providers.size(); i++) {
                CheckBox button = presenter.createCheckboxButton(getBetActivity(), providers.get(i).getTitle(), providers.get(i).getName());
                // Selection is matched by comparing String.valueOf of the button's tag with the
                // providers chosen for this path. Here setChecked runs before the listener is
                // attached.
                button.setChecked(filterManager.getFilteredProviders(filterPath).contains(String.valueOf(button.getTag())));
                button.setOnCheckedChangeListener(this);
                categoriesView.addView(button);
            }
            hideLoader();
        }
    }

    @Override
    public void onCategoriesResponseSuccess(Categories categories) {
        List<Category> categoryList = categories.getCategories();
        // The narrowed list is cached so that onCreateView can show it again later.
        filterManager.cacheFilteredCategoryState(categoryList);
        this.createCategoryButtons(categoryList);
        hideLoader();
    }

    @Override
    public void onProviderResponseSuccess(Providers providers) {
        List<Provider> providerList = providers.getProviders();
        // Providers are cached per path, unlike categories, whose cache has no path.
        filterManager.cacheFilteredProvidersState(filterPath, providerList);
        this.createProvidersButtons(providerList);
        hideLoader();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only during a user touch. Programmatic setChecked calls made while
        // drawing return early, so redraws are never reported to the presenter as selections.
        if (!buttonView.isPressed()) return;
        presenter.onCheckedChanged(filterPath, buttonView, isChecked);
    }

    @Override
    public void onUpdate() {
        updateByFilterType();
    }

    private void updateByFilterType() {
        switch (filterPath) {
            case CASINO:
                updateCasinoFilterPage();
                break;
            case MORE_GAMES:
                updateMoreFilterPage();
                break;
        }
    }

    private void updateCasinoFilterPage() {
        switch (filterType) {
            case CATEGORIES:
                // The categories page is narrowed by the chosen providers. With none chosen, the
                // full list is redrawn without any fetch.
                if (filterManager.getFilteredProviders(filterPath).isEmpty()) {
                    createCategoryButtons(categoryList);
                } else {
                    presenter.getCategories();
                }
                break;
            case PROVIDERS:
                if (filterManager.getFilteredCategories(filterPath).isEmpty()) {
                    createProvidersButtons(providerList);
                } else {
                    presenter.getProviders();
                }
                break;
        }
    }

    private void updateMoreFilterPage() {
        switch (filterType) {
            // The MORE_GAMES categories page is not refreshed on tab selection. The providers page
            // shows the loader and fetches again every time.
            case PROVIDERS:
                showLoader();
                presenter.getProviders();
                break;
        }
    }

}
