package com.renbevia.fragments.search.presenter;

import android.content.Context;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.base.BasePresenter;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.utils.requests.RequestsManager;

import org.json.JSONException;

/**
 * Searches the casino games on the server by name, one page at a time, and hands each page to the
 * view.
 */
public final class SearchPresenter extends BasePresenter implements RequestsManager.OnSearchedGamesResponseListener {

    /**
     * Page size; the limit sent is the end of the window, as for more games.
     */
    private static final int PAGE_SIZE = 20;

    private ISearchView iSearchView;

    public SearchPresenter(ISearchView iSearchView) {
        this.iSearchView = iSearchView;
    }

    public void getSearchGames(Context context, int offset, String query) {
        if (isConnected(context)) {
            try {
                RequestsManager.getGamesBySearch(this, offset + PAGE_SIZE, offset, query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSearchedGamesSuccess(BaseGameItem response) {
        iSearchView.updateSearchGames(response.getGameItems());
    }

    @Override
    public void onSearchedGamesError() {
        LogUtils.d(getClass(), "onSearchedGamesError");
    }

    @Override
    public void onSearchedGamesFailure(Throwable t) {
        LogUtils.d(getClass(), "onSearchedGamesFailure: " + t.toString());
    }
}
