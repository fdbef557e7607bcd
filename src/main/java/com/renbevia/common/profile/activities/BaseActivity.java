/*
 * Base for profile screens: it keeps the window in sticky immersive full-screen mode and routes
 * loader start and stop calls to an optional LoaderView. Subclasses register their loader with
 * setLoader and may keep a presenter in the shared protected field.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.renbevia.common.base.UserCommonBaseActivity;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.presenters.BaseProfilePresenter;
import com.renbevia.common.views.LoaderView;

/**
 * Base Activity
 */

public abstract class BaseActivity extends UserCommonBaseActivity implements LoaderStartStopListener {
    private LoaderView loader;

    protected BaseProfilePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding again on each focus gain keeps the screen full-screen when the window comes back
        // to the front, not only at creation.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    protected void hideSystemUI() {
        // Sticky immersive full-screen mode with hidden status and navigation bars.
        View mDecorView = getWindow().getDecorView();
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setLoader(LoaderView loader) {
        this.loader = loader;
    }

    @Override
    public void startLoader() {
        // Before setLoader, or with a null loader, start and stop do nothing; the work is posted
        // to the UI thread so these can be called from any thread.
        if (loader != null) {
            runOnUiThread(() -> loader.start());
        }
    }

    @Override
    public void stopLoader() {
        if (loader != null) {
            runOnUiThread(() -> loader.end());
        }
    }
}
