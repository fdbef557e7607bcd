/*
 * Package-private contract for the game web view presenter: build the game URL for the view,
 * configure the WebView, and ask the backend whether a game has jackpots.
 */
package com.renbevia.fragments.web_view.presenter;

import android.content.Context;
import android.webkit.WebView;

import com.renbevia.fragments.web_view.enums.CasinoGameViewType;
import com.renbevia.models.User;

interface IWebViewPresenter {
    void generateWebViewUrl(Context context, String gameId, @CasinoGameViewType String viewMode, String token);

    void setupWebView(WebView casinoWebView);

    void getJackpotsIdListByGame(Context context, String gameId, User curUser, int externalTerminalType, int siteId);
}
