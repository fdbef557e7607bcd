/*
 * Sends asynchronous HTTP requests to a game catalogue backend through Retrofit and reports each
 * outcome to a listener the caller supplies. Each public method gets the shared RetrofitClient,
 * builds a Call from its arguments, config values and fixed constants, and enqueues it. The
 * methods return as soon as the call is enqueued. Results are routed three ways: success when the
 * body passes the status check, error when HTTP completed but the body was rejected, and failure
 * when Retrofit reports a Throwable. On Android, Retrofit delivers these callbacks on the main
 * thread.
 */
package com.renbevia.utils.requests;

import androidx.annotation.NonNull;

import com.renbevia.config.ConfigManager;
import com.renbevia.config.ConfigUtil;
import com.renbevia.models.IMainModel;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.models.options.Categories;
import com.renbevia.models.options.Options;
import com.renbevia.models.options.Providers;
import com.renbevia.models.slider.SliderItem;
import com.google.gson.JsonObject;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods; each listener interface is paired with the request method declared
 * right after it.
 */
public final class RequestsManager {

    /**
     * Callback trio for getOptions: success gets the parsed body, error means the call completed
     * but was rejected, and failure carries the network or conversion Throwable.
     */
    public interface OnOptionsResponseListener {

        void onOptionsSuccess(Options options);

        void onOptionsError();

        void onOptionsFailure(Throwable t);
    }

    /**
     * Sends the given site id together with the fixed COUNTRY value. Results arrive only through
     * the listener, never as a return value.
     */
    public static void getOptions(OnOptionsResponseListener onOptionsResponseListener, String siteId) throws JSONException {

        // The base URL is looked up from config on every call, but getInstance only uses it when
        // the client is first built.
        Call<Options> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getOpstions(siteId, COUNTRY);

        responseCall.enqueue(new Callback<Options>() {
            @Override
            public void onResponse(@NonNull Call<Options> call, @NonNull Response<Options> response) {
                // A non-2xx status, an empty body and a status other than "ok" all end in
                // onOptionsError, and no detail is passed on.
                if (RequestsManager.isSuccess(response))
                    onOptionsResponseListener.onOptionsSuccess(response.body());
                else
                    onOptionsResponseListener.onOptionsError();

            }

            @Override
            public void onFailure(@NonNull Call<Options> call, @NonNull Throwable t) {
                onOptionsResponseListener.onOptionsFailure(t);
            }
        });

    }

    public interface OnSliderGamesResponseListener {

        void onSliderGamesSuccess(SliderItem response);

        void onSliderGamesError();

        void onSliderGamesFailure(Throwable t);
    }

    /**
     * Only the language comes from the caller. The host name comes from config, and the sidebar
     * path, sidebar id, country and SSL flag are constants.
     */
    public static void getSliderGames(OnSliderGamesResponseListener onSliderGamesResponseListener, String language) throws JSONException {

        Call<SliderItem> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getSliderGames(ConfigUtil.get(HOST_NAME), SIDEBAR_JSON, language, SIDEBAR_ID, COUNTRY, SSL);

        responseCall.enqueue(new Callback<SliderItem>() {
            @Override
            public void onResponse(@NonNull Call<SliderItem> call, @NonNull Response<SliderItem> response) {
                if (RequestsManager.isSuccess(response))
                    onSliderGamesResponseListener.onSliderGamesSuccess(response.body());
                else {
                    onSliderGamesResponseListener.onSliderGamesError();
                }

            }

            @Override
            public void onFailure(@NonNull Call<SliderItem> call, @NonNull Throwable t) {
                onSliderGamesResponseListener.onSliderGamesFailure(t);
            }
        });

    }

    public interface OnGamesByCategoryResponseListener {
        void onGamesByCategorySuccess(JsonObject response);

        void onGamesByCategoryError();

        void onGamesByCategoryThrowable(Throwable t);
    }

    /**
     * skip and limit page through the results and are sent as strings; for example, skip 20 with
     * limit 10 asks for the third page of ten. The body is kept as a raw JsonObject, so the
     * listener parses the games itself.
     */
    public static void getGamesByCategory(OnGamesByCategoryResponseListener onGamesByCategoryResponseListener, String siteId, String language, String categoryIds, String providers, int skip, int limit) throws JSONException {

        Call<JsonObject> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getGamesByCategory(siteId, COUNTRY, language, categoryIds, providers, String.valueOf(skip), String.valueOf(limit));
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A raw JsonObject is not an IMainModel, so isSuccess cannot be used here. The
                // "status" member is read directly and compared case-insensitively, whereas
                // isSuccess compares exactly. A non-2xx response has a null body in Retrofit, so
                // it falls into the error branch.
                if (response.body() != null && response.body().get("status").getAsString().equalsIgnoreCase(STATUS_OK)) {
                    onGamesByCategoryResponseListener.onGamesByCategorySuccess(response.body());
                } else {
                    onGamesByCategoryResponseListener.onGamesByCategoryError();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onGamesByCategoryResponseListener.onGamesByCategoryThrowable(t);
            }
        });
    }

    public interface OnGameByFilterResponseListener {
        void onGamesByFiltersSuccess(BaseGameItem response);

        void onGamesByFiltersError();

        void onGamesByFiltersThrowable(Throwable t);
    }

    /**
     * The site id comes from config rather than from an argument. columns and values are forwarded
     * unchanged.
     */
    public static void getGamesByFilter(OnGameByFilterResponseListener onGameByFilterResponseListener, String columns, String values, String providerId, int skip, int limit) throws JSONException {

        Call<BaseGameItem> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getGamesByFilter(ConfigUtil.get(SITE_ID), providerId, columns, values, String.valueOf(skip), String.valueOf(limit));
        responseCall.enqueue(new Callback<BaseGameItem>() {
            @Override
            public void onResponse(@NonNull Call<BaseGameItem> call, @NonNull Response<BaseGameItem> response) {
                // The same isSuccess test as the other typed requests decides between success and
                // error.
                if (RequestsManager.isSuccess(response))
                    onGameByFilterResponseListener.onGamesByFiltersSuccess(response.body());
                else
                    onGameByFilterResponseListener.onGamesByFiltersError();

            }

            @Override
            public void onFailure(@NonNull Call<BaseGameItem> call, @NonNull Throwable t) {
                onGameByFilterResponseListener.onGamesByFiltersThrowable(t);
            }
        });

    }

    public interface OnGameResponseListener {

        void onGameResponseSuccess(BaseGameItem response);

        void onGameResponseError();

        void onGameResponseFailure(Throwable t);
    }

    /**
     * The listener comes last here, unlike most of the other request methods. The site id is read
     * from config.
     */
    public static void getGameById(String gameId, OnGameResponseListener onGameResponseListener) throws JSONException {

        Call<BaseGameItem> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getGameById(ConfigUtil.get(SITE_ID), COUNTRY, gameId);

        responseCall.enqueue(new Callback<BaseGameItem>() {
            @Override
            public void onResponse(@NonNull Call<BaseGameItem> call, @NonNull Response<BaseGameItem> response) {
                if (RequestsManager.isSuccess(response))
                    onGameResponseListener.onGameResponseSuccess(response.body());
                else
                    onGameResponseListener.onGameResponseError();

            }

            @Override
            public void onFailure(@NonNull Call<BaseGameItem> call, @NonNull Throwable t) {
                onGameResponseListener.onGameResponseFailure(t);
            }
        });

    }

    public interface OnGamesByExternalIdResponseListener {
        void onGamesByExternalIdSuccess(BaseGameItem response);
    }

    /**
     * Only a response accepted by isSuccess reaches the listener. A rejected body or a transport
     * failure produces no callback at all, so a caller waiting on this listener gets nothing in
     * those cases.
     */
    public static void getGamesByExternalIds(String externalIds, String language, OnGamesByExternalIdResponseListener onGamesByExternalIdResponseListener) throws JSONException {

        Call<BaseGameItem> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getGamesByExternalIds("1", COUNTRY, language, externalIds);

        responseCall.enqueue(new Callback<BaseGameItem>() {
            @Override
            public void onResponse(@NonNull Call<BaseGameItem> call, @NonNull Response<BaseGameItem> response) {
                if (RequestsManager.isSuccess(response))
                    onGamesByExternalIdResponseListener.onGamesByExternalIdSuccess(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<BaseGameItem> call, @NonNull Throwable t) {

            }
        });

    }

    public interface OnSearchedGamesResponseListener {

        void onSearchedGamesSuccess(BaseGameItem response);

        void onSearchedGamesError();

        void onSearchedGamesFailure(Throwable t);
    }

    /**
     * limit comes before skip in both this signature and the service call, so callers must keep
     * that order.
     */
    public static void getGamesBySearch(OnSearchedGamesResponseListener onSearchedGamesResponseListener, int limit, int skip, String query) throws JSONException {

        Call<BaseGameItem> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getGamesBySearch(ConfigUtil.get(SITE_ID), COUNTRY, query, String.valueOf(limit), String.valueOf(skip));

        responseCall.enqueue(new Callback<BaseGameItem>() {
            @Override
            public void onResponse(@NonNull Call<BaseGameItem> call, @NonNull Response<BaseGameItem> response) {

                if (RequestsManager.isSuccess(response))
                    onSearchedGamesResponseListener.onSearchedGamesSuccess(response.body());
                else
                    onSearchedGamesResponseListener.onSearchedGamesError();

            }

            @Override
            public void onFailure(@NonNull Call<BaseGameItem> call, @NonNull Throwable t) {
                onSearchedGamesResponseListener.onSearchedGamesFailure(t);
            }
        });
    }

    public interface OnProvidersListener {

        void onProvidersSuccess(Providers response);

        void onProvidersError();

        void onProvidersFailure(Throwable t);
    }

    /**
     * Forwards categoryIds as given, along with the configured site id and COUNTRY.
     */
    public static void getProviders(OnProvidersListener onProvidersListener, String categoryIds) throws JSONException {

        Call<Providers> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getProviders(ConfigUtil.get(SITE_ID), COUNTRY, categoryIds);

        responseCall.enqueue(new Callback<Providers>() {
            @Override
            public void onResponse(@NonNull Call<Providers> call, @NonNull Response<Providers> response) {

                if (RequestsManager.isSuccess(response))
                    onProvidersListener.onProvidersSuccess(response.body());
                else
                    onProvidersListener.onProvidersError();

            }

            @Override
            public void onFailure(@NonNull Call<Providers> call, @NonNull Throwable t) {
                onProvidersListener.onProvidersFailure(t);
            }
        });

    }

    public interface OnCategoriesListener {

        void onCategoriesSuccess(Categories response);

        void onCategoriesError();

        void onCategoriesFailure(Throwable t);
    }

    /**
     * Mirrors getProviders, but filters by providers instead of by categoryIds.
     */
    public static void getCategories(OnCategoriesListener onCategoriesListener, String providers) throws JSONException {

        Call<Categories> responseCall = RetrofitClient.getInstance(ConfigManager.getAsBaseUrl(ConfigUtil.get(SLIDER_HOST))).getRequestApiService().getCategories(ConfigUtil.get(SITE_ID), COUNTRY, providers);

        responseCall.enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(@NonNull Call<Categories> call, @NonNull Response<Categories> response) {

                if (RequestsManager.isSuccess(response))
                    onCategoriesListener.onCategoriesSuccess(response.body());
                else
                    onCategoriesListener.onCategoriesError();

            }

            @Override
            public void onFailure(@NonNull Call<Categories> call, @NonNull Throwable t) {
                onCategoriesListener.onCategoriesFailure(t);
            }
        });

    }

    /**
     * Shared acceptance test for the typed responses: it is true only for a 2xx status, a non-null
     * body and a getStatus() exactly equal to "ok". For example, a 200 response whose status is
     * "OK" or "error" is treated as an error.
     */
    private static <T extends IMainModel> boolean isSuccess(Response<T> response) {
        return response.isSuccessful() && response.body() != null && response.body().getStatus().equals(STATUS_OK);
    }

    /**
     * The first three constants are keys looked up through ConfigUtil.get, not values themselves.
     */
    private static final String SLIDER_HOST = "slider_host";
    private static final String HOST_NAME = "host_name";
    private static final String SITE_ID = "site_id";
    /**
     * The remaining constants are sent as request parameters exactly as written.
     */
    private static final String SIDEBAR_JSON = "widgets/get_sidebar";
    private static final String STATUS_OK = "ok";
    private static final String SIDEBAR_ID = "casino-app-eng";
    private static final String COUNTRY = "AM";
    private static final String SSL = "1";

}
