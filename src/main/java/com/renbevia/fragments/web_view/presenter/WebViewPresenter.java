/*
 * Presenter for the casino game web view. It asks WebViewInteractor for the game URL and hands it
 * to the view through initWebView. It also sets up the WebView with cookies, the interactor's
 * settings and a client that reports URLs containing comexampleapp as errors. Finally, it asks the
 * CasinoSocket for a game's jackpot ids and tells the view whether there are any.
 */
package com.renbevia.fragments.web_view.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.base.BasePresenter;
import com.renbevia.config.ConfigUtil;
import com.renbevia.fragments.web_view.enums.CasinoGameViewType;
import com.renbevia.models.User;
import com.renbevia.models.jackpot.JackpotByGame;
import com.renbevia.models.packets.jackpot.JackpotsIdListByGamePacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.CasinoSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.responce.CasinoResponsePacket;

import java.util.List;

import org.json.JSONException;

public final class WebViewPresenter extends BasePresenter implements IWebViewPresenter {
    private IWebView iWebView;
    private String swarmLocale;
    private WebViewInteractor interactor;

    /**
     * The locale is fixed for the presenter's lifetime and goes into every URL built by
     * generateWebViewUrl.
     */
    public WebViewPresenter(IWebView iWebView, String swarmLocale) {
        this.iWebView = iWebView;
        this.swarmLocale = swarmLocale;

        this.interactor = new WebViewInteractor();
    }

    @Override
    public void getJackpotsIdListByGame(Context context, String gameId, User curUser, int externalTerminalType, int siteId) {
        if (!isConnected(context)) {
            return;
        }

        JackpotsIdListByGamePacket packet = new JackpotsIdListByGamePacket();
        // the site id from the config is used in place of the passed one
        try {
            // A failed config lookup ends the call before anything is sent.
            siteId = Integer.valueOf(ConfigUtil.get("site_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final int gameIdInt;
        try {
            // A null or non-integer game id is logged, and no request is made.
            gameIdInt = Integer.parseInt(gameId);
        } catch (NumberFormatException e) {
            LogUtils.d(e.getMessage());
            return;
        }

        // The packet is built from the config site id, the parsed game id and the caller's
        // terminal type.
        packet.setParams(new JackpotByGame(siteId, gameIdInt, externalTerminalType));

        CasinoSocket.getInstance().send(packet, new OnEventListener<CasinoResponsePacket<List<Long>>, DefaultErrorPacket, BackendErrorModel>() {

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                super.onBackendError(backendErrorModel);

            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                super.onSwarmError(defaultErrorPacket);
            }

            @Override
            public void publishEvent(CasinoResponsePacket<List<Long>> casinoResponsePacket) {
                // A null or empty list reports no jackpot, and any ids, such as [12, 40], report a
                // jackpot.
                List<Long> jackpotsIdList = casinoResponsePacket.getData();
                if (jackpotsIdList != null && !jackpotsIdList.isEmpty()) {
                    iWebView.isHaveJackpot(true);
                } else {
                    iWebView.isHaveJackpot(false);
                }
            }
        });
    }

    @Override
    public void generateWebViewUrl(Context context, String gameId, @CasinoGameViewType String viewMode, String gameToken) {
        // The URL goes straight to the view; after a config failure it is the empty string.
        iWebView.initWebView(interactor.getWebViewUrl(context, gameId, viewMode, gameToken, swarmLocale));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setupWebView(WebView casinoWebView) {
        // Cookie acceptance is set on the process-wide CookieManager before the settings and
        // client are applied.
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        interactor.setWebViewSettings(casinoWebView);

        casinoWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any URL containing comexampleapp matches, because the third check covers the
                // first two.
                if (url.contains("comexampleapp://casino") || url.contains("comexampleapp//casino")
                        || url.contains("comexampleapp")) {
                    iWebView.handleUnknownError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("comexampleapp://casino") || url.contains("comexampleapp//casino")
                        || url.contains("comexampleapp")) {
                    iWebView.handleUnknownError();
                    // Returning false still lets the WebView load the URL after the error has been
                    // reported to the view.
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }
}
