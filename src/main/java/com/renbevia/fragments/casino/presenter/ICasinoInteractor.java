/*
 * The lobby data contract: category games arrive through the OnGamesByCategory callback, while
 * slider items come back directly as the call's return value.
 */
package com.renbevia.fragments.casino.presenter;

import com.renbevia.fragments.casino.listeners.OnGamesByCategory;
import com.renbevia.models.slider.SliderItem;

public interface ICasinoInteractor {
    void getGamesByCategory(OnGamesByCategory onGamesByCategory, boolean isFirstCall,
                            String siteId, String lang, String category, String filter);

    SliderItem getSliderItems(SliderItem sliderItem);
}
