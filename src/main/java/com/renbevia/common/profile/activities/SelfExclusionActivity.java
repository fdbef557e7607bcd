/*
 * Hosts the self-exclusion screen, driven by a SelfExclusionPresenter that gets this activity for
 * all six listener parameters. Link clicks open in an outside app. The presenter's result arrives
 * through swarmSuccess or swarmBackendError, and each hides the loader and shows a dialog.
 * Confirming the success dialog logs the user out before going back.
 */
package com.renbevia.common.profile.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.presenters.SelfExclusionPresenter;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.utils.DialogUtils;

public class SelfExclusionActivity extends BaseActivity implements OnViewChangeListener, PageValidListener, OnItemClickListener, SwarmSocketListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_exclusion);
        // The loader is set before the presenter is created, so stopLoader in the swarm callbacks
        // has a view to hide.
        setLoader(findViewById(R.id.loader_lay));
        TextView titleText = findViewById(R.id.page_title);
        titleText.setText(getString(R.string.self_exclusion));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        presenter = new SelfExclusionPresenter(this, this, this, this, this, this);
    }

    @Override
    public void onViewCreated(boolean isMobileBottomBlock) {
        // The bottom block is only made visible here, never hidden.
        if (isMobileBottomBlock) {
            findViewById(R.id.bottom_lay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void isPageValid(boolean isValid) {

    }

    @Override
    public void onItemClick(String link) {
        // Only ActivityNotFoundException is caught, so nothing happens when no app handles the
        // link; other exceptions from Uri.parse or startActivity still propagate.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.getMessage();
        }
    }

    @Override
    public void onPageChangeListener(int page, String title, boolean backVisibility, boolean isOnlyJsonUpdated) {

    }

    @Override
    public void swarmSuccess() {
        // The loader is stopped on the calling thread; only the dialog is posted to the UI thread.
        stopLoader();
        runOnUiThread(() -> {
            DialogUtils.showConfirmationDialog(SelfExclusionActivity.this, getString(R.string.successful_key),
                    getString(R.string.self_exclusion_key), null, view -> {
                        // The user is logged out before onBackPressed leaves the screen.
                        UserCommonManager.logOut(SelfExclusionActivity.this, null);
                        onBackPressed();
                    });
        });
    }

    @Override
    public void swarmBackendError(String error) {
        stopLoader();
        runOnUiThread(() -> {
            // Shows the backend error text under an error title, with no action on the button.
            DialogUtils.showConfirmationDialog(SelfExclusionActivity.this, getString(R.string.error),
                    error, null, null);
        });
    }
}
