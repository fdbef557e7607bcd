/*
 * Base for the promotion screens. It keeps the window in sticky immersive mode and holds an
 * optional loader view that subclasses register and that any thread can start or stop.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.renbevia.common.base.UserCommonBaseActivity;
import com.renbevia.common.bonuses.presenters.BaseBonusesPresenter;
import com.renbevia.common.views.LoaderView;

public class PromotionsBaseActivity extends UserCommonBaseActivity {

    protected BaseBonusesPresenter presenter;
    private LoaderView loader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared while another window holds focus, so they are applied
        // again each time focus returns.
        if (hasFocus) {
            hideSystemUI();
        }

    }

    private void hideSystemUI() {
        // Enables sticky immersive mode.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setLoader(LoaderView loader) {
        this.loader = loader;
    }

    /**
     * Like stopLoader, this does nothing until setLoader has supplied a view. The call is posted
     * to the UI thread, so callbacks running off that thread may call it.
     */
    public void startLoader() {
        if (loader != null) {
            runOnUiThread(() -> loader.start());
        }
    }

    public void stopLoader() {
        if (loader != null) {
            runOnUiThread(() -> loader.end());
        }
    }
}
