/*
 * Process-wide holder of casino data: a lazily created singleton that keeps the game list, the
 * screen size in pixels, the loaded Options, a User, and one FilterManager and one
 * TournamentManager. Callers store data through setters and read it back from the same instance.
 * Category and provider lookups go through the stored Options and fall back to empty lists before
 * Options is set. Apart from getInstance, nothing here is synchronized.
 */
package com.renbevia.controllers.data;

import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.controllers.data.tournament.TournamentManager;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.User;
import com.renbevia.models.options.Category;
import com.renbevia.models.options.Options;
import com.renbevia.models.options.Provider;

import java.util.ArrayList;
import java.util.List;

public final class DataController implements IDataController {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DataController INSTANCE;
    private FilterManager filterManager;
    private List<CasinoItem> casinoItemList = null;
    private int widthPx;
    private int heightPx;
    private TournamentManager tournamentManager;
    private Options options;
    private User user;

    /**
     * The managers are created once here, so every caller of getFilterManager and
     * getTournamentManager shares the same objects.
     */
    private DataController() {
        if (filterManager == null) {
            filterManager = new FilterManager();
        }
        if (tournamentManager == null) {
            tournamentManager = new TournamentManager();
        }
    }

    public static DataController getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (DataController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataController();
                }
            }
        }
        return INSTANCE;
    }


    public void setCasinoItemList(List<CasinoItem> list) {
        if (this.casinoItemList == null) {
            this.casinoItemList = new ArrayList<>();
        }
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // here. A null argument is stored as given.
        this.casinoItemList = list;
    }

    public List<CasinoItem> getCasinoItemList() {
        return casinoItemList;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
    }

    public int getHeightPx() {
        return heightPx;
    }

    public void setHeightPx(int heightPx) {
        this.heightPx = heightPx;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public List<Category> getCategoryList() {
        // Returns a fresh empty list on each call while no Options are set, so adding to it
        // changes nothing stored.
        if (options == null) {
            return new ArrayList<>();
        }
        return options.getCategories();
    }

    @Override
    public List<Provider> getProviderList() {
        if (options == null) {
            return new ArrayList<>();
        }
        return options.getProviders();
    }

    @Override
    public Category getCategory(String categoryId) {
        // Linear scan that returns the first category whose id equals categoryId, or null if none
        // matches. A null categoryId finds nothing, and a category with a null id throws.
        for (Category category : getCategoryList()) {
            if (category.getId().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    public TournamentManager getTournamentManager() {
        return tournamentManager;
    }

    public User getUser() {
        // Created on first request without a lock, so concurrent first calls may each build a
        // User.
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public FilterManager getFilterManager() {
        return filterManager;
    }
}
