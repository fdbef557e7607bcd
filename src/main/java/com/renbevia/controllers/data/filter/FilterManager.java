/*
 * Tracks the category and provider strings selected on two filter screens, CASINO and MORE_GAMES,
 * each with its own live sets. A caller can snapshot the current selection with cacheSelectedState
 * and later ask mustUpdate whether it changed. mustUpdate compares the sets, then clears the
 * snapshots of both paths. Separately, the class parks filtered Provider and Category lists by
 * reference, copies the casino selections into reused sets, and derives full id sets from
 * DataController's Options.
 */
package com.renbevia.controllers.data.filter;

import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.models.options.Category;
import com.renbevia.models.options.Provider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterManager {

    /**
     * Live CASINO selections. The getFiltered methods hand out these sets themselves, so a
     * caller's changes land here directly.
     */
    private Set<String> selectedCasinoProviderList = new HashSet();
    private Set<String> selectedCasinoCategoryList = new HashSet();

    /**
     * Last lists given to cacheFilteredProvidersState and cacheFilteredCategoryState; these stay
     * empty until then.
     */
    private List<Provider> cachedFilteredCasinoProviderList = new ArrayList<>();
    private List<Category> cachedFilteredCasinoCategoryList = new ArrayList<>();

    /**
     * Reused output sets, refilled on each call to the getCachedFilteredSelectedCasino methods.
     */
    private Set<String> cachedFilteredSelectedCasinoProviderList = new HashSet<>();
    private Set<String> cachedFilteredSelectedCasinoCategoryList = new HashSet<>();

    /**
     * Snapshot filled by cacheSelectedState and emptied by mustUpdate.
     */
    private Set<String> cachedSelectedCasinoProviderList = new HashSet<>();
    private Set<String> cachedSelectedCasinoCategoryList = new HashSet<>();

    private Set<String> selectedMoreCategoryList = new HashSet();
    private Set<String> selectedMoreProviderList = new HashSet();

    /**
     * For MORE_GAMES only providers get a filtered-list slot; the category slot exists for CASINO
     * alone.
     */
    private List<Provider> cachedFilteredMoreProviderList = new ArrayList<>();

    private Set<String> cachedSelectedMoreCategoryList = new HashSet<>();
    private Set<String> cachedSelectedMoreProviderList = new HashSet<>();

    /**
     * An empty string means no value has been set; this class only stores and returns it.
     */
    private String blockedMoreCategory = "";

    public void addSelectedCategory(FilterPath filterPath, String category) {
        // A null filterPath throws NullPointerException at the switch. Any path other than the two
        // cases leaves both sets unchanged, and the same holds for the add, remove and clear
        // methods below.
        switch (filterPath) {
            case CASINO:
                selectedCasinoCategoryList.add(category);
                break;
            case MORE_GAMES:
                selectedMoreCategoryList.add(category);
                break;
        }
    }

    public void removeSelectedCategory(FilterPath filterPath, String category) {
        switch (filterPath) {
            case CASINO:
                selectedCasinoCategoryList.remove(category);
                break;
            case MORE_GAMES:
                selectedMoreCategoryList.remove(category);
                break;
        }
    }

    public boolean isContainsSelectedCategory(FilterPath filterPath, String id) {
        switch (filterPath) {
            case CASINO:
                return selectedCasinoCategoryList.contains(id);
            case MORE_GAMES:
                return selectedMoreCategoryList.contains(id);
        }
        return false;
    }

    /**
     * Returns the live set, not a copy. A path outside the two cases gets a new empty set.
     */
    public Set<String> getFilteredCategories(FilterPath filterPath) {
        switch (filterPath) {
            case CASINO:
                return selectedCasinoCategoryList;
            case MORE_GAMES:
                return selectedMoreCategoryList;
        }
        return new HashSet<>();
    }

    public void addSelectedProvider(FilterPath filterPath, String provider) {
        switch (filterPath) {
            case CASINO:
                selectedCasinoProviderList.add(provider);
                break;
            case MORE_GAMES:
                selectedMoreProviderList.add(provider);
                break;
        }
    }

    public void removeSelectedProvider(FilterPath filterPath, String provider) {
        switch (filterPath) {
            case CASINO:
                selectedCasinoProviderList.remove(provider);
                break;
            case MORE_GAMES:
                selectedMoreProviderList.remove(provider);
                break;
        }
    }

    /**
     * Unlike getFilteredCategories, an unmatched path returns null here. cacheSelectedState and
     * mustUpdate call this only inside their CASINO and MORE_GAMES cases, so they never see that
     * null.
     */
    public Set<String> getFilteredProviders(FilterPath filterPath) {
        switch (filterPath) {
            case CASINO:
                return selectedCasinoProviderList;
            case MORE_GAMES:
                return selectedMoreProviderList;
        }
        return null;
    }

    public void setBlockedMoreCategory(String blockedMoreCategory) {
        this.blockedMoreCategory = blockedMoreCategory;
    }

    public String getBlockedMoreCategory() {
        return blockedMoreCategory;
    }

    public void clearSelectedCategories(FilterPath filterPath) {
        switch (filterPath) {
            case CASINO:
                selectedCasinoCategoryList.clear();
                break;
            case MORE_GAMES:
                selectedMoreCategoryList.clear();
                break;
        }
    }

    public void clearSelectedProviders(FilterPath filterPath) {
        switch (filterPath) {
            case CASINO:
                selectedCasinoProviderList.clear();
                break;
            case MORE_GAMES:
                selectedMoreProviderList.clear();
                break;
        }
    }

    /**
     * Stores the list reference as passed, not a copy, in the slot of the given path.
     */
    public void cacheFilteredProvidersState(FilterPath filterPath, List<Provider> filteredProviderList) {
        switch (filterPath) {
            case CASINO:
                this.cachedFilteredCasinoProviderList = filteredProviderList;
                break;
            case MORE_GAMES:
                this.cachedFilteredMoreProviderList = filteredProviderList;
                break;
        }
    }

    /**
     * Stores the reference as passed. There is no path argument because only CASINO keeps a
     * category list.
     */
    public void cacheFilteredCategoryState(List<Category> cachedFilteredCasinoCategoryList) {
        this.cachedFilteredCasinoCategoryList = cachedFilteredCasinoCategoryList;
    }

    /**
     * Returns whichever reference was stored last, which can be null if null was cached.
     */
    public List<Provider> getCacheFilteredProvidersState(FilterPath filterPath) {
        switch (filterPath) {
            case CASINO:
                return cachedFilteredCasinoProviderList;
            case MORE_GAMES:
                return cachedFilteredMoreProviderList;
        }
        return new ArrayList<>();
    }

    public List<Category> getCacheFilteredCategoryState() {
        return cachedFilteredCasinoCategoryList;
    }

    /**
     * addAll merges into the existing snapshot rather than replacing it, so a second call without
     * mustUpdate in between keeps the union of both selections. Call this before the user edits
     * the filters, then call mustUpdate afterwards.
     */
    public void cacheSelectedState(FilterPath filterPath) {
        switch (filterPath) {
            case CASINO:
                cachedSelectedCasinoProviderList.addAll(getFilteredProviders(filterPath));
                cachedSelectedCasinoCategoryList.addAll(selectedCasinoCategoryList);
                break;
            case MORE_GAMES:
                cachedSelectedMoreCategoryList.addAll(selectedMoreCategoryList);
                cachedSelectedMoreProviderList.addAll(getFilteredProviders(filterPath));
                break;
        }
    }

    /**
     * Returns true when either set differs from its snapshot. Example: the snapshot holds
     * categories {a,b} and providers {p}, and the user swaps b for c, giving {a,c} and {p}. The
     * sizes match, but {a,c} lacks b, so the result is true. Without a prior snapshot, any
     * non-empty selection reports true.
     */
    public boolean mustUpdate(FilterPath filterPath) {
        boolean isUpdate = true;
        switch (filterPath) {
            case CASINO:
                if (!areDifferent(selectedCasinoCategoryList, cachedSelectedCasinoCategoryList)
                        && !areDifferent(getFilteredProviders(filterPath), cachedSelectedCasinoProviderList)) {
                    isUpdate = false;
                }
                break;
            case MORE_GAMES:
                if (!areDifferent(selectedMoreCategoryList, cachedSelectedMoreCategoryList)
                        && !areDifferent(getFilteredProviders(filterPath), cachedSelectedMoreProviderList)) {
                    isUpdate = false;
                }
                break;
            // Any other path reports no update, but the clear below still runs.
            default:
                isUpdate = false;
        }
        // Clears the snapshots of both paths, not just filterPath, so a pending snapshot for the
        // other screen is lost.
        clearCache();
        return isUpdate;
    }

    private void clearCache() {
        cachedSelectedCasinoProviderList.clear();
        cachedSelectedMoreProviderList.clear();
        cachedSelectedCasinoCategoryList.clear();
        cachedSelectedMoreCategoryList.clear();
    }

    // Returns true when the two sets differ.
    private boolean areDifferent(Set<String> list1, Set<String> list2) {
        // Sets hold no duplicates, so equal size plus containsAll means the sets are equal. For
        // {a,b} against {a,c}, both sizes are 2 but c is missing, so this returns true. A null set
        // throws.
        return list1.size() != list2.size() || !list1.containsAll(list2);
    }

    public Set<String> getAllProviders() {
        // Empty when Options is not yet set, since DataController then returns an empty list.
        List<Provider> providerList = DataController.getInstance().getProviderList();
        Set<String> providerNameList = new HashSet<>();
        for (int i = 0; i < providerList.size(); i++) {
            // Providers are keyed by name here, whereas getAllCategories uses category ids.
            // Duplicate names collapse into one entry.
            providerNameList.add(providerList.get(i).getName());
        }
        return providerNameList;
    }

    public Set<String> getAllCategories() {
        List<Category> categoryList = DataController.getInstance().getCategoryList();
        Set<String> categoryIdList = new HashSet<>();
        for (int i = 0; i < categoryList.size(); i++) {
            categoryIdList.add(categoryList.get(i).getId());
        }
        return categoryIdList;
    }

    /**
     * The providers chosen now, replacing the set of the previous call.
     */
    public Set<String> getCachedFilteredSelectedCasinoProviderList() {
        // Clearing first drops ids deselected since the last call. The copy does not follow later
        // edits to the live set until this method is called again.
        cachedFilteredSelectedCasinoProviderList.clear();
        cachedFilteredSelectedCasinoProviderList.addAll(selectedCasinoProviderList);
        return cachedFilteredSelectedCasinoProviderList;
    }

    /**
     * Same as the provider version, for the category ids.
     */
    public Set<String> getCachedFilteredSelectedCasinoCategoryList() {
        // Same reused-set behaviour: a reference kept from an earlier call is emptied and refilled
        // here.
        cachedFilteredSelectedCasinoCategoryList.clear();
        cachedFilteredSelectedCasinoCategoryList.addAll(selectedCasinoCategoryList);
        return cachedFilteredSelectedCasinoCategoryList;
    }
}
