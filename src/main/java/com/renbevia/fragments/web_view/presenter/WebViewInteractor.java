/*
 * Builds the casino game URL by joining configuration values with the caller's game id, view mode
 * and locale, and applies a fixed set of WebView settings. The token is appended only in REAL view
 * mode. If any configuration lookup throws JSONException, the whole URL stays an empty string.
 */
package com.renbevia.fragments.web_view.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renbevia.config.ConfigUtil;
import com.renbevia.fragments.web_view.enums.CasinoGameViewType;

import org.json.JSONException;

public final class WebViewInteractor implements IWebViewInteractor {

    @Override
    public String getWebViewUrl(Context context, String gameId, @CasinoGameViewType String viewMode, String gameToken, String swarmLocale) {
        // Stays empty if a config lookup throws, because the assignment below completes only when
        // every lookup succeeds.
        String url = "";
        try {
            // "language=" is appended directly after the configured base url with no separator
            // added here. None of the values are encoded.
            url = ConfigUtil.get("game_base_url")+ "language=" + swarmLocale + "&partnerid=" + ConfigUtil.get("site_id") +
                    "&gameid=" + gameId + "&openType=" + viewMode + "&isMobile=1" +
                    "&devicetypeid=" + ConfigUtil.get("source") +
                    "&exitURL=" + ConfigUtil.get("game_exit_url");

            // The comparison ignores case. For a REAL mode with token abc the result ends in
            // "&token=abc", while other modes get no token at all.
            if (viewMode.equalsIgnoreCase(CasinoGameViewType.REAL)) {
                return url.concat("&token=").concat(gameToken);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebViewSettings(WebView casinoWebView) {
        casinoWebView.getSettings().setMinimumFontSize(1);
        casinoWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        casinoWebView.getSettings().setJavaScriptEnabled(true);
        casinoWebView.getSettings().setDomStorageEnabled(true);
        casinoWebView.getSettings().setSaveFormData(false);
        casinoWebView.getSettings().setLoadWithOverviewMode(true);
        casinoWebView.getSettings().setUseWideViewPort(true);
        casinoWebView.getSettings().setAllowFileAccess(true);
        casinoWebView.getSettings().setSupportMultipleWindows(true);
        casinoWebView.getSettings().setDefaultTextEncodingName("utf-8");
        casinoWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Remote debugging of web contents follows the app's FLAG_DEBUGGABLE bit, so it is on only
        // in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
                (casinoWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        casinoWebView.setWebChromeClient(new WebChromeClient());
    }
}
