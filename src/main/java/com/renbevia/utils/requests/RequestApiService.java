/*
 * Retrofit interface for the lobby endpoints: options, sidebar, game lists, a single game, search,
 * providers and categories. Retrofit turns each method into a request on the named relative path
 * and fills each @Query name from its argument; Retrofit leaves out a query parameter whose value
 * is null. The caller executes or enqueues the returned Call, and the body is converted to the
 * declared model, or kept as a raw Gson JsonObject for games_by_category. Every parameter is a
 * String, so numbers such as skip and limit must be formatted by the caller.
 */
package com.renbevia.utils.requests;

import com.google.gson.JsonObject;
import com.renbevia.models.games.BaseGameItem;
import com.renbevia.models.options.Categories;
import com.renbevia.models.options.Options;
import com.renbevia.models.options.Providers;
import com.renbevia.models.slider.SliderItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The lobby API, relative to casino_game_base_urls.slider_host. Every call is a GET whose
 * arguments go as query parameters, in the order RequestsManager passes them.
 */
public interface RequestApiService {

    /**
     * Returns the Options model for a partner and a country.
     */
    @GET("options")
    Call<Options> getOpstions(@Query("partner_id") String siteId,
                              @Query("country") String country);

    /**
     * Unlike the other endpoints, this one is keyed by host rather than partner_id, and json and
     * ssl travel as strings.
     */
    @GET("sidebar")
    Call<SliderItem> getSliderGames(@Query("host") String hostName,
                                    @Query("json") String json,
                                    @Query("lang") String language,
                                    @Query("sidebar_id") String sidebarId,
                                    @Query("country") String country,
                                    @Query("ssl") String ssl);

    /**
     * The body is left as an untyped JsonObject, so the caller picks the games out itself;
     * category and provider each go as a single query value.
     */
    @GET("games_by_category")
    Call<JsonObject> getGamesByCategory(@Query("partner_id") String siteId,
                                        @Query("country") String country,
                                        @Query("lang") String language,
                                        @Query("category") String categoryIds,
                                        @Query("provider") String providers,
                                        @Query("skip") String skip,
                                        @Query("limit") String limit);

    /**
     * Filtered listing with skip/limit paging; unlike most of the other endpoints, it sends no
     * country.
     */
    @GET("games")
    Call<BaseGameItem> getGamesByFilter(@Query("partner_id") String siteId,
                                        @Query("provider") String providerId,
                                        @Query("columns") String columns,
                                        @Query("values") String values,
                                        @Query("skip") String skip,
                                        @Query("limit") String limit);

    @GET("game")
    Call<BaseGameItem> getGameById(@Query("partner_id") String siteId,
                                   @Query("country") String country,
                                   @Query("id") String gameId);

    /**
     * All of the external ids travel in the one external_id value.
     */
    @GET("games_by_external_ids")
    Call<BaseGameItem> getGamesByExternalIds(@Query("partner_id") String siteId,
                                             @Query("country") String country,
                                             @Query("lang") String language,
                                             @Query("external_id") String externalIds);

    /**
     * Here limit comes before skip, the reverse of games_by_category and games; Retrofit matches
     * parameters by annotation, so only the Java argument order matters to callers.
     */
    @GET("search")
    Call<BaseGameItem> getGamesBySearch(@Query("partner_id") String siteId,
                                        @Query("country") String country,
                                        @Query("query") String query,
                                        @Query("limit") String limit,
                                        @Query("skip") String skip);

    /**
     * providers is narrowed by category and categories by provider, so each list can be filtered
     * by a choice made in the other.
     */
    @GET("providers")
    Call<Providers> getProviders(@Query("partner_id") String siteId,
                                 @Query("country") String country,
                                 @Query("category") String categoryIds);

    @GET("categories")
    Call<Categories> getCategories(@Query("partner_id") String siteId,
                                   @Query("country") String country,
                                   @Query("provider") String providers);
}
