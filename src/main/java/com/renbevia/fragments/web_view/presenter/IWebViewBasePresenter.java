/*
 * Declares one request for a game's top players, given a Context and a Handler.
 */
package com.renbevia.fragments.web_view.presenter;

import android.content.Context;
import android.os.Handler;

public interface IWebViewBasePresenter {
    void getTopPlayerList(Context context, String gameId, Handler handler);
}
