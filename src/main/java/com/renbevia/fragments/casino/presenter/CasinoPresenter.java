/*
 * Drives the casino screen: it issues options, slider, single-game and games-by-category requests
 * and passes the results to the view. Options, slider and game requests go out only when
 * isConnected reports a connection. Successful options are stored in DataController and then start
 * the first games-by-category load, whose result the interactor also caches. Later loads narrow
 * the query with the provider and category selections cached in FilterManager. Slider results are
 * padded by the interactor before reaching the view, and a game lookup opens the first game
 * returned.
 */
package com.renbevia.fragments.casino.presenter;

import android.content.Context;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.base.BasePresenter;
import com.renbevia.config.ConfigUtil;
import com.renbevia.controllers.data.DataController;
import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.fragments.casino.listeners.OnGamesByCategory;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.options.Options;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.utils.requests.RequestsManager;
import com.renbevia.utils.string.StringUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONException;

public final class CasinoPresenter extends BasePresenter
        implements ICasinoPresenter, RequestsManager.OnOptionsResponseListener,
        RequestsManager.OnSliderGamesResponseListener, RequestsManager.OnGameResponseListener,
        OnGamesByCategory {

    private ICasinoView iCasinoView;
    private Context context;
    private ICasinoInteractor interactor;
    /**
     * Sent as the lang value for slider and games-by-category requests.
     */
    private String swarmLocale;

    public CasinoPresenter(Context context, ICasinoView iCasinoView, String locale) {
        this.iCasinoView = iCasinoView;
        this.context = context;
        swarmLocale = locale;
        interactor = new CasinoInteractor();
    }

    @Override
    public void getOptions(long userId) {
        // Without a connection nothing is requested and no callback follows.
        if (isConnected(context)) {
            try {
                RequestsManager.getOptions(this, ConfigUtil.get("site_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOptionsSuccess(Options options) {
        DataController.getInstance().setOptions(options);
        // Games load only once options arrive, and as a first call, so the result also becomes
        // DataController's cached list.
        getGamesByCategory(context, true);
    }

    @Override
    public void onOptionsError() {
        // A blank Options replaces any earlier value, and the games load is not started.
        DataController.getInstance().setOptions(new Options());
        LogUtils.d(getClass(), "onOptionsError");
    }

    @Override
    public void onOptionsFailure(Throwable throwable) {
        // Unlike the error path, a failure only logs and leaves the stored options unchanged.
        LogUtils.d(getClass(), "onOptionsFailure: " + throwable.toString());
    }

    @Override
    public void getSliderGames() {
        if (isConnected(context)) {
            try {
                RequestsManager.getSliderGames(CasinoPresenter.this, swarmLocale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSliderGamesSuccess(SliderItem sliderItem) {
        // The interactor pads one or two widgets to seven before the view receives them.
        iCasinoView.updateSliderGames(interactor.getSliderItems(sliderItem));
    }

    @Override
    public void onSliderGamesError() {
        LogUtils.d(getClass(), "onSliderGamesError");
    }

    @Override
    public void onSliderGamesFailure(Throwable throwable) {
        LogUtils.d(getClass(), "onSliderGamesFailure: " + throwable.toString());
    }

    @Override
    public void getGame(String gameId) {
        if (isConnected(context)) {
            try {
                RequestsManager.getGameById(gameId, CasinoPresenter.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGameResponseSuccess(BaseGameItem baseGameItem) {
        // Only the first game is opened; an empty result opens nothing.
        if (!baseGameItem.getGameItems().isEmpty()) {
            iCasinoView.onGameClicked(baseGameItem.getGameItems().get(0));
        }
    }

    @Override
    public void onGameResponseError() {
        // Error and failure both make the list clickable again before logging.
        iCasinoView.setClickableRecyclerView(true);
        LogUtils.d(getClass(), "onGameResponseError");
    }

    @Override
    public void onGameResponseFailure(Throwable throwable) {
        iCasinoView.setClickableRecyclerView(true);
        LogUtils.d(getClass(), "onGameResponseFailure: " + throwable.toString());
    }

    @Override
    public void getGamesByCategory(Context context, boolean isFirstCall) {
        String category;
        String filter;
        FilterManager filterManager = DataController.getInstance().getFilterManager();
        category = StringUtil.concatStringSetListWithComma(filterManager.getAllCategories());
        String siteId = "";
        try {
            // If site_id cannot be read, the request is sent with an empty site id.
            siteId = ConfigUtil.get("site_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isFirstCall) {
            interactor.getGamesByCategory(CasinoPresenter.this, true, siteId, swarmLocale, category, "");
        } else {
            Set<String> providers = filterManager.getCachedFilteredSelectedCasinoProviderList();
            Set<String> categories = filterManager.getCachedFilteredSelectedCasinoCategoryList();
            if (!providers.isEmpty()) {
                filter = StringUtil.concatStringSetListWithComma(providers);
            } else {
                filter = StringUtil.concatStringSetListWithComma(filterManager.getAllProviders());
            }
            if (!categories.isEmpty()) {
                category = StringUtil.concatStringSetListWithComma(categories);
            }
            interactor.getGamesByCategory(CasinoPresenter.this, false, siteId, swarmLocale, category, filter);
        }
    }

    @Override
    public void onGamesByCategorySuccess(List<CasinoItem> item) {
        iCasinoView.setGamesByCategoryToAdapter(item);
    }

    /**
     * Errors and throwables from the category load are received here but produce no action.
     */
    @Override
    public void onGamesByCategoryError() {

    }

    @Override
    public void onGamesByCategoryThrowable(Throwable throwable) {

    }
}
