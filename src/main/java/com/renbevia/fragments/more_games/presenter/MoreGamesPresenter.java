/*
 * Builds a paged game request for the more-games screen from the shared FilterManager's selections
 * and hands the result to the view. The category and provider sets are joined into comma-separated
 * strings and passed with the locale and a 20-wide range to the interactor. The interactor answers
 * through this presenter, which implements the response listener, and a successful response is
 * forwarded to IMoreGamesView.
 */
package com.renbevia.fragments.more_games.presenter;

import android.app.Activity;

import com.renbevia.controllers.data.DataController;
import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.utils.requests.RequestsManager;
import com.renbevia.utils.string.StringUtil;

public final class MoreGamesPresenter
        implements IMoreGamesPresenter, RequestsManager.OnGameByFilterResponseListener {
    private IMoreGamesInteractor interactor;
    private IMoreGamesView iMoreGamesView;
    private String swarmlocale;

    public MoreGamesPresenter( IMoreGamesView iMoreGamesView, String swarmlocale) {
        this.iMoreGamesView = iMoreGamesView;
        this.swarmlocale = swarmlocale;
        // Each presenter makes its own interactor.
        interactor = new MoreGamesInteractor();
    }

    @Override
    public void getFilteredGamesByCategory(Activity activity, boolean canFilter,int offset) {
        String category;
        String provider;
        FilterManager filterManager =DataController.getInstance().getFilterManager();
        // Categories always come from MORE_GAMES. Providers come from MORE_GAMES when canFilter is
        // true and from CASINO otherwise.
        if (canFilter) {
            category = StringUtil.concatStringSetListWithComma(
                    filterManager.getFilteredCategories(FilterPath.MORE_GAMES));
            provider = StringUtil.concatStringSetListWithComma(
                    filterManager.getFilteredProviders(FilterPath.MORE_GAMES));
        } else {
            provider = StringUtil.concatStringSetListWithComma(
                    filterManager.getFilteredProviders(FilterPath.CASINO));
            category = StringUtil.concatStringSetListWithComma(
                    filterManager.getFilteredCategories(FilterPath.MORE_GAMES));
        }
        // The range ends at offset + 20. For example, offset 10 asks for 10 to 30, so each page
        // holds up to 20 games.
        interactor.getLimitedGamesByFilter(
                this,
                category, provider, swarmlocale, offset,offset+20);
    }

    @Override
    public void onGamesByFiltersSuccess(BaseGameItem games) {
        // The view records the total count and appends these games to its adapter.
        iMoreGamesView.addGameModelToMoreGamesAdapter(games);
    }

    @Override
    public void onGamesByFiltersError() {

    }

    @Override
    public void onGamesByFiltersThrowable(Throwable t) {

    }
}
