/*
 * Stores tournament result items in a Hashtable keyed by each item's id, so adding an item whose
 * id is already present replaces the older one. Callers read or change an item's indicator state
 * by id, take a copy of all items, or get the subset that FavoriteManager lists as favorites.
 * reset() returns every stored item to not-participated and the DEFAULT state without removing
 * any.
 */
package com.renbevia.controllers.data.tournament;

import android.content.Context;

import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.room.FavoriteManager;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TournamentManager {
    /**
     * Hashtable rejects null values, so add() needs a non-null item.
     */
    private Map<Integer, ResultItem> resultItems;

    public TournamentManager() {
        this.resultItems = new Hashtable<>();
    }

    public void add(ResultItem resultItem) {
        resultItems.put(resultItem.getId(), resultItem);
    }

    /**
     * Items go in list order, so for a repeated id the last one in the list is the one kept.
     */
    public void addAll(List<ResultItem> resultItemList) {
        for (ResultItem resultItem : resultItemList) {
            add(resultItem);
        }
    }

    /**
     * Hashtable.get gives null for an id that is not stored, so this throws NullPointerException
     * then; isResultItemExists can check first.
     */
    public void setState(int id, BetCoCircularIndicatorButton.State state) {
        getResultItem(id).setState(state);
    }

    public BetCoCircularIndicatorButton.State getState(int id) {
        return resultItems.get(id).getState();
    }

    public ResultItem getResultItem(int id) {
        return resultItems.get(id);
    }

    /**
     * A new list each call; its order follows Hashtable iteration, not insertion order.
     */
    public List<ResultItem> getValues() {
        return new ArrayList<>(resultItems.values());
    }

    public boolean isResultItemExists(int id) {
        return resultItems.containsKey(id);
    }

    /**
     * Keeps FavoriteManager's order, skips favorites whose id is not held here, and returns this
     * manager's own item objects rather than the stored favorite copies.
     */
    public List<ResultItem> getFavoriteValues(Context context) {
        List<ResultItem> favoriteTournaments = new ArrayList<>();

        for (ResultItem favorite : FavoriteManager.getTournaments(context)) {
            if (resultItems.containsKey(favorite.getId())) {
                favoriteTournaments.add(resultItems.get(favorite.getId()));
            }
        }

        return favoriteTournaments;
    }

    public void reset() {
        for (Integer key : resultItems.keySet()) {
            resultItems.get(key).setParticipated(false);
            resultItems.get(key).setState(BetCoCircularIndicatorButton.State.DEFAULT);
        }
    }
}
