package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;

import org.junit.Test;

/** Job 1: the guest lobby shows the slider and one row per category; a slide opens its game. */
public class LobbyTest extends LobbyTestBase {

    @Test
    public void sliderAndCategoryRowsThenSlideOpensItsGame() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        waitFor("category rows", () -> casino.findViewById(R.id.rv_category_games) != null
                && count(casino.findViewById(R.id.rv_category_games)) == 4);
        RecyclerView rows = casino.findViewById(R.id.rv_category_games);
        View slots = row(rows, 0);
        assertEquals("Slots", text(slots, R.id.tv_category_title));
        assertEquals("More (+22)", text(slots, R.id.tv_more));
        // ten games and the "all games" tile
        assertEquals(11, count(slots.findViewById(R.id.rv_games)));
        assertEquals("Live casino", text(row(rows, 2), R.id.tv_category_title));

        RecyclerView slider = casino.findViewById(R.id.rv_slider);
        waitFor("slides", () -> slider.getChildCount() > 0);
        View slide = slider.getChildAt(0);
        // two widgets padded to seven: 3, 33, 3, 33, ...
        int gameId = slider.getChildAdapterPosition(slide) % 7 % 2 == 0 ? 3 : 33;
        slide.performClick();
        View details = waitForFragment(GameDetailsFragment.class).getView();
        assertEquals(game(gameId).get("name").getAsString(), text(details, R.id.name_game_tv));
        assertEquals(game(gameId).get("provider_title").getAsString(), text(details, R.id.name_partner_tv));
    }
}
