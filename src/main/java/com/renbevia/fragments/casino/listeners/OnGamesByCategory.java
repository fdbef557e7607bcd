/*
 * Callback for a games-by-category load: success delivers parsed casino items, while error and
 * throwable report failures separately.
 */
package com.renbevia.fragments.casino.listeners;

import com.renbevia.models.CasinoItem;

import java.util.List;

public interface OnGamesByCategory {
    void onGamesByCategorySuccess(List<CasinoItem> item);

    void onGamesByCategoryError();

    void onGamesByCategoryThrowable(Throwable throwable);
}
