package com.renbevia.seettings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.renbevia.R;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.base.OnKeyPressedListener;
import com.renbevia.fragments.settings.SettingsFragment;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.utils.Loader;

/**
 * Hosts the settings list. When it closes it tells the lobby, under "must_update_key", whether
 * the language was changed, so the lobby can rebuild itself in the new language.
 */
public final class SettingsCasinoActivity extends BaseCasinoAppActivity implements OnFragmentResultListener<Boolean> {

    public static final String MUST_UPDATE_KEY = "must_update_key";
    private static final String LANGUAGE_CHANGED_KEY = "language_changed";
    private static final String START_LOCALE_KEY = "start_locale";

    private boolean languageChanged;
    /** The language when settings opened; kept across the recreate a language change makes. */
    private String startLocale;
    private Loader loadingView;

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_casino);
        loadingView = findViewById(R.id.loading_view);
        if (savedInstanceState != null) {
            languageChanged = savedInstanceState.getBoolean(LANGUAGE_CHANGED_KEY);
            startLocale = savedInstanceState.getString(START_LOCALE_KEY);
        }
        if (startLocale == null) {
            startLocale = getLocalePref();
        }
        // Always a new fragment: one the system restores after a recreate has no result
        // listener. It is not put on the back stack, so back closes this screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, SettingsFragment.newInstance(this))
                .commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LANGUAGE_CHANGED_KEY, languageChanged);
        outState.putString(START_LOCALE_KEY, startLocale);
    }

    /**
     * true: the language was changed; false: the same language was confirmed; null: the fragment
     * went away.
     */
    @Override
    public void onFragmentResult(@Nullable Boolean changed) {
        if (changed != null && changed) {
            languageChanged = true;
        }
    }

    @Override
    public void goBack() {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // The recreate that a language change starts may come before its true result arrives.
        languageChanged = languageChanged || !startLocale.equals(getLocalePref());
        setResult(RESULT_OK, new Intent().putExtra(MUST_UPDATE_KEY, languageChanged));
        finish();
    }

    /**
     * The system has changed the volume by the time the key comes up, so the sound switch can
     * follow it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyUp(keyCode, event);
        if (keyCode == OnKeyPressedListener.KeyCode.KEYCODE_VOLUME_UP
                || keyCode == OnKeyPressedListener.KeyCode.KEYCODE_VOLUME_DOWN) {
            notifyKeyPressedToAll(keyCode);
        }
        return handled;
    }

    @Override
    public void showLoader() {
        runOnUiThread(() -> loadingView.start());
    }

    @Override
    public void hideLoader() {
        runOnUiThread(() -> loadingView.end());
    }
}
