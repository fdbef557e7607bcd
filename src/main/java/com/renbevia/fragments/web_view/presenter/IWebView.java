package com.renbevia.fragments.web_view.presenter;

public interface IWebView {
    void initWebView(String gameUrl);

    /**
     * May be called off the UI thread.
     */
    void isHaveJackpot(boolean isHaveJackpot);

    void handleUnknownError();
}
