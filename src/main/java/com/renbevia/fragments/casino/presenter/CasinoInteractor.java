/*
 * Fetches games grouped by category, turns the JSON response into casino items and pads short
 * slider widget lists. getGamesByCategory asks RequestsManager for games, converts the reply
 * through returnCreatedCasinoItem and forwards either the list or the failure to the caller's
 * listener. On the first call the list is also stored in DataController. Each category key is
 * matched against DataController's category list, and an id with no match gets an empty Category.
 */
package com.renbevia.fragments.casino.presenter;

import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.casino.listeners.OnGamesByCategory;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.options.Category;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.models.slider.Widget;
import com.renbevia.utils.requests.RequestsManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CasinoInteractor implements ICasinoInteractor {

    @Override
    public void getGamesByCategory(final OnGamesByCategory onGamesByCategory,
                                   final boolean isFirstCall, String siteId, String lang, String category, String filter) {
        try {
            RequestsManager.getGamesByCategory(new RequestsManager.OnGamesByCategoryResponseListener() {
                @Override
                public void onGamesByCategorySuccess(JsonObject response) {
                    List<CasinoItem> newItem = returnCreatedCasinoItem(response);
                    // Only the first call replaces the shared list in DataController; filtered
                    // reloads reach the listener without touching it.
                    if (isFirstCall) {
                        DataController.getInstance().setCasinoItemList(newItem);
                    }
                    onGamesByCategory.onGamesByCategorySuccess(newItem);
                }

                @Override
                public void onGamesByCategoryError() {
                    onGamesByCategory.onGamesByCategoryError();
                }

                @Override
                public void onGamesByCategoryThrowable(Throwable throwable) {
                    onGamesByCategory.onGamesByCategoryThrowable(throwable);
                }
            }, siteId, lang, category, filter, 0, 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads one or two slider widgets out to seven entries; an empty slider yields a new empty item,
     * larger sliders are returned unchanged.
     */
    @Override
    public SliderItem getSliderItems(SliderItem sliderItem) {
        SliderItem newSliderItem;
        List<Widget> widgetList = new ArrayList<>();

        switch (sliderItem.getWidgets().size()) {
            case 0:
                newSliderItem = new SliderItem();
                break;
            case 1:
                // Seven copies of the single widget.
                for (int i = 0; i < 7; i++) {
                    widgetList.add(sliderItem.getWidgets().get(0));
                }
                newSliderItem = new SliderItem();
                newSliderItem.setWidgets(widgetList);
                break;
            case 2:
                // i % 2 alternates the two widgets as 0,1,0,1,0,1,0, giving four of the first and
                // three of the second.
                for (int i = 0; i < 7; i++) {
                    widgetList.add(sliderItem.getWidgets().get(i % 2));
                }
                newSliderItem = new SliderItem();
                newSliderItem.setWidgets(widgetList);
                break;
            default:
                // Three or more widgets pass through as the same object.
                return sliderItem;
        }
        return newSliderItem;
    }

    /**
     * The "games" object maps each category id to a count string and a games array, and each key
     * becomes one CasinoItem in key-iteration order. Any JSONException, such as a missing count or
     * games field, discards the whole result and returns an empty list.
     */
    private List<CasinoItem> returnCreatedCasinoItem(JsonObject jsonObject) {
        try {
            JsonObject gamesJson = jsonObject.getAsJsonObject("games");
            // The Gson object is re-parsed as org.json text so its keys can be iterated.
            JSONObject gamesByCategory = new JSONObject(gamesJson.toString());
            Iterator<String> keys = gamesByCategory.keys();
            BaseGameItem baseGameItem;
            List<CasinoItem> casinoItemList = new ArrayList<>();
            while (keys.hasNext()) {
                String category = String.valueOf(keys.next());
                JSONObject games = gamesByCategory.getJSONObject(category);
                // The count is read as text; it is parsed to an int for BaseGameItem and kept as a
                // string on the Category.
                String count = games.getString("count");

                baseGameItem = new BaseGameItem(parseJsonArrayToList(games.getJSONArray("games")), Integer.parseInt(count));
                casinoItemList.add(new CasinoItem(getCategoryById(category, count), baseGameItem));
            }
            return casinoItemList;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * A linear, case-insensitive search by id; on a match, the count is set on the Category object
     * the list returns. An unknown id yields a fresh Category with no count set.
     */
    private Category getCategoryById(String id, String count) {
        for (int i = 0; i < DataController.getInstance().getCategoryList().size(); i++) {
            if (DataController.getInstance().getCategoryList().get(i).getId().equalsIgnoreCase(id)) {
                Category category = DataController.getInstance().getCategoryList().get(i);
                category.setGamesCount(count);
                return category;
            }
        }
        return new Category();
    }

    private List<GameItem> parseJsonArrayToList(JSONArray jsonArray) {
        // The array is passed to Gson as JSON text, and the TypeToken supplies the List<GameItem>
        // element type that erasure would otherwise lose.
        return new Gson().fromJson(String.valueOf(jsonArray), new TypeToken<List<GameItem>>() {
        }.getType());
    }
}
