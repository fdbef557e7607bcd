package com.renbevia.update.presenter;

import android.app.Activity;

public interface IAppUpdateManagerPresenter {

    /**
     * urls: the APK's address, the file it is saved to, the socket whose server must answer.
     */
    <T extends Activity> void start(T activity, String... urls);
}
