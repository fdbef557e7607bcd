/*
 * SearchPresenter passes the game list of each server result page here.
 */
package com.renbevia.fragments.search.presenter;

import com.renbevia.models.games.GameItem;

import java.util.List;

public interface ISearchView {
    void updateSearchGames(List<GameItem> searchGames);
}
