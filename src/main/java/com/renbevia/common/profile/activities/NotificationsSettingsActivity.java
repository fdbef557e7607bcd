/*
 * Notification preferences screen that hands its logic to NotificationSettingsPresenter, passing
 * itself as all seven listener arguments so every presenter callback returns here. Success stops
 * the loader and shows a confirmation whose button leaves the screen; a backend error stops the
 * loader and shows the error text in a dialog. onItemClick opens a given URL in an external app.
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
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.presenters.NotificationSettingsPresenter;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.views.LoaderView;

/*
 * Settings activity for user's notifications
 */
public class NotificationsSettingsActivity extends BaseActivity implements OnViewChangeListener, PageValidListener,
        OnItemClickListener, SwarmSocketListener, SystemHideListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);
        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.preferences));
        LoaderView loaderView = findViewById(R.id.loader_lay);
        // Registered before the presenter is created, so loader calls made from then on reach the
        // view.
        setLoader(loaderView);
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        presenter = new NotificationSettingsPresenter(this, this,
                this, this, this, this, this);
    }

    @Override
    public void onViewCreated(boolean isNeedShowRegistration) {
        // The bottom layout is only ever made visible here, never hidden, and only when the flag
        // is true.
        if (isNeedShowRegistration) {
            findViewById(R.id.bottom_lay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String fieldTag) {

    }

    @Override
    public void isPageValid(boolean isValidPage) {

    }

    @Override
    public void onPageChangeListener(int index, String tag, boolean isNeedToChange, boolean isValid) {

    }

    @Override
    public void systemHide() {
        hideSystemUI();
    }

    @Override
    public void onItemClick(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW; if none does, the exception is caught
        // and the click has no effect.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.getMessage();
        }
    }

    @Override
    public void swarmSuccess() {
        stopLoader();
        // Posted to the UI thread because this callback's thread is not assumed; confirming goes
        // back and closes this screen.
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.successful_key),
                getString(R.string.notification_change_key), null, view -> NotificationsSettingsActivity.this.onBackPressed()));
    }

    @Override
    public void swarmBackendError(String errMsg) {
        stopLoader();

        // The backend message is shown as given, and the dialog has no action, so the screen stays
        // open.
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.error), errMsg,
                    null, null));
    }
}
