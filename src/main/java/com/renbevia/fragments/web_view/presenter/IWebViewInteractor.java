/*
 * Contract for building a casino game URL from a game id, view mode, token and locale, and for
 * configuring the WebView that loads it.
 */
package com.renbevia.fragments.web_view.presenter;

import android.content.Context;
import android.webkit.WebView;

import com.renbevia.fragments.web_view.enums.CasinoGameViewType;

public interface IWebViewInteractor {
    String getWebViewUrl(Context context, String gameId, @CasinoGameViewType String viewMode, String token, String swarmLocale);

    void setWebViewSettings(WebView casinoWebView);
}
