package com.renbevia.fragments.casino.presenter;

import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.slider.SliderItem;

import java.util.List;

/**
 * The lobby screen as the presenter sees it; onGameClicked opens the details of a game.
 */
public interface ICasinoView extends OnGameClickListener {
    void updateSliderGames(SliderItem updatedSlider);

    void setGamesByCategoryToAdapter(List<CasinoItem> categoriesWithProducts);

    void setClickableRecyclerView(boolean isClickable);
}
