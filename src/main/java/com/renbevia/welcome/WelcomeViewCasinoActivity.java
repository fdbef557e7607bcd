/*
 * Runs the welcome screen, which offers sign-in, registration, guest entry and a language picker
 * over a loading indicator. onCreate finds the views and creates the presenter, then either
 * requests a permission or calls init. When the permission is granted, onRequestPermissionsResult
 * calls init. init starts the loader, applies the mute setting and starts a login through
 * CasinoLoginManager, whose watcher can swap the welcome buttons for an old-app notice. Loader
 * start and stop go through a main-looper Handler. Labels are refreshed from the stored locale
 * preference, either from the dialog or when onResume finds the preference changed.
 */
package com.renbevia.welcome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.base.Backable;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.config.ConfigManager;
import com.renbevia.config.ConfigUtil;
import com.renbevia.fragments.empty_view.EmptyViewFragment;
import com.renbevia.login.CasinoLoginManager;
import com.renbevia.login.ICasinoLoginWatcher;
import com.renbevia.login.ICasinoSetSiteId;
import com.renbevia.login.LoginFrom;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.seettings.model.language.LanguageResponseItem;
import com.renbevia.update.old_app_remove.OldAppUpdater;
import com.renbevia.utils.ActivityUtils;
import com.renbevia.utils.AudioUtils;
import com.renbevia.utils.Loader;
import com.renbevia.utils.PermissionUtil;
import com.renbevia.utils.SnackbarUtils;
import com.renbevia.utils.string.FirstLetterUpperCase;
import com.renbevia.welcome.presenter.IWelcomeView;
import com.renbevia.welcome.presenter.WelcomeViewPresenter;

import java.util.Locale;

import org.json.JSONException;

public final class WelcomeViewCasinoActivity extends BaseCasinoAppActivity implements IWelcomeView,
        EmptyViewFragment.OnEmptyViewBtnClickListener, ICasinoSetSiteId {

    /**
     * Message codes read by the handler; any other what value is ignored.
     */
    private static final int SHOW_LOADER_KEY = 1;
    private static final int HIDE_LOADER_KEY = 2;

    private Group welcomeGroup;
    private TextView orTv;
    private TextView languageTv;
    private TextView signIn;
    private TextView registration;
    private TextView enterAsGuest;
    private TextView siteName;

    /**
     * Locale preference at the last label refresh; onResume compares it with the stored preference
     * to decide whether to relabel.
     */
    private String lastLocale;

    private Loader loadingView;

    /**
     * Bound to the main looper, so loader start and end always run on the UI thread, in the order
     * they were sent, whichever thread calls showLoader or hideLoader.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_LOADER_KEY) {
                loadingView.start();
            } else if (msg.what == HIDE_LOADER_KEY) {
                loadingView.end();
            }
        }
    };
    /**
     * Stays null until init runs; the click handlers check it and call init first when it is
     * missing.
     */
    private CasinoLoginManager casinoLoginManager;
    private WelcomeViewPresenter presenter;
    private EmptyViewFragment emptyViewFragment;
    /**
     * Assigned only in oldAppWasDetected, which also attaches the fragment whose button reaches
     * onEmptyViewBtnClicked.
     */
    private OldAppUpdater<WelcomeViewCasinoActivity> oldAppUpdater;
    private ConstraintLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.hideSystemUI(this);
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the layout is inflated with
        // AppTheme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_welcome_view);

        // Views must be bound before listeners are attached and before languageTv gets its text
        // below.
        initFindViews();
        initClickListeners();

        // Recorded here so that the onResume following onCreate finds no change and skips
        // relabelling.
        lastLocale = getLocalePref();
        languageTv.setText(getLocalLanguage());


        if (presenter == null) {
            presenter = new WelcomeViewPresenter(this);
        }

        // A true result means the permission is requested and init waits for
        // onRequestPermissionsResult; otherwise init runs at once.
        if (PermissionUtil.checkSelfPermission(WelcomeViewCasinoActivity.this)) {
            PermissionUtil.askPermission(WelcomeViewCasinoActivity.this);
        } else {
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relabels only when the stored preference differs from the one recorded at the last
        // refresh.
        if (!lastLocale.equals(getLocalePref())) {
            changeLanguage();
        }
    }

    private void initFindViews() {
        root=findViewById(R.id.root);
        languageTv = findViewById(R.id.language_tv);
        welcomeGroup = findViewById(R.id.welcome_group);
        loadingView = findViewById(R.id.loading_view);
        signIn = findViewById(R.id.sign_in);
        registration = findViewById(R.id.registration);
        orTv = findViewById(R.id.or_tv);
        enterAsGuest = findViewById(R.id.enter_as_guest);
        siteName = findViewById(R.id.site_name);
    }

    private void initClickListeners() {
        languageTv.setOnClickListener(v -> openDialog());
        signIn.setOnClickListener(v -> signInClick());
        registration.setOnClickListener(v -> registrationClick());
        enterAsGuest.setOnClickListener(v -> enterAsGuest());
    }

    private void init() {
        // The current music volume is stored as the device default before configureDeviceVolume
        // can mute the stream, so the unmuted level is saved first.
        SettingsManager.setDeviceDefVolume(WelcomeViewCasinoActivity.this, AudioUtils.getMusicStremVolume(WelcomeViewCasinoActivity.this));
        // The loader stays up until hideLoader, the old-app callback or a network disconnect ends
        // it.
        startLoader();
        presenter.configureDeviceVolume(WelcomeViewCasinoActivity.this);
        casinoLoginManager = new CasinoLoginManager<>(WelcomeViewCasinoActivity.this, new ICasinoLoginWatcher() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void showNoInternetMessage() {
                SnackbarUtils.showMessage(WelcomeViewCasinoActivity.this, "no internet");
            }

            @Override
            public void onCasinoLoginFailed() {
                SnackbarUtils.showMessage(WelcomeViewCasinoActivity.this, "login failed");
            }

            // Replaces the welcome buttons with an empty-view notice whose button starts old-app
            // removal through oldAppUpdater.
            @Override
            @SuppressLint("ResourceType")
            public void oldAppWasDetected() {
                hideLoader();
                welcomeGroup.setVisibility(View.INVISIBLE);
                emptyViewFragment = EmptyViewFragment
                        .newInstance(getString(R.string.old_app_title),
                                getString(R.string.old_app_description),
                                getString(R.string.ok),
                                R.drawable.old_app_icon);
                emptyViewFragment.setOnEmptyViewBtnClickListener(WelcomeViewCasinoActivity.this);
                addFragment(emptyViewFragment, R.id.welcome_container);
                oldAppUpdater = new OldAppUpdater<>(WelcomeViewCasinoActivity.this);
            }
        });

        // Login starts only after the watcher is set, so every callback reaches this activity.
        casinoLoginManager.doLogin(LoginFrom.WELCOME);
    }

    @Override
    public void onBackPressed() {
        // With a back stack, the top entry's name is used as a fragment tag; a Backable fragment
        // gets the back press, anything else pops through goBack. With an empty stack the task
        // moves to the background instead of finishing.
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            Fragment findFragmentByTag = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
            if (findFragmentByTag instanceof Backable) {
                getOnBackPressedListener().onBackPressed();
            } else {
                goBack();
            }
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK pops the back stack and then rebuilds the activity; RESULT_CANCELED is only
        // logged, and other codes are ignored.
        if (resultCode == RESULT_OK) {
            goBack();
            recreate();
        } else if (resultCode == RESULT_CANCELED) {
            LogUtils.d(getClass(), "result_cancel");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the storage request is handled. init runs only when the first permission is
            // granted; otherwise the show-rationale status is recorded for the storage permission.
            case PermissionUtil.REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    PermissionUtil.setShouldShowStatus(WelcomeViewCasinoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    /**
     * Proceeds only when no permission request was needed and the presenter reports a connection.
     * If init has not run yet, it is called first, which also shows the loader and starts doLogin
     * before the login page opens.
     */
    public void signInClick() {
        if (checkAndStart() && presenter.isConnected(WelcomeViewCasinoActivity.this)) {
            if (casinoLoginManager != null) {
                casinoLoginManager.openLoginPage();
            } else {
                init();
                casinoLoginManager.openLoginPage();
            }
        }
    }

    /**
     * Same gating as signInClick, ending on the registration page.
     */
    public void registrationClick() {
        if (checkAndStart() && presenter.isConnected(WelcomeViewCasinoActivity.this)) {
            if (casinoLoginManager != null) {
                casinoLoginManager.openRegistrationPage();
            } else {
                init();
                casinoLoginManager.openRegistrationPage();
            }
        }
    }

    /**
     * The manager is only checked to make sure init has run; both branches start
     * CasinoGameActivity.
     */
    public void enterAsGuest() {
        if (checkAndStart() && presenter.isConnected(WelcomeViewCasinoActivity.this)) {
            if (casinoLoginManager != null) {
                startActivity(new Intent(WelcomeViewCasinoActivity.this, CasinoGameActivity.class));
            } else {
                init();
                startActivity(new Intent(WelcomeViewCasinoActivity.this, CasinoGameActivity.class));
            }
        }
    }

    @Override
    public void showLoader() {
        startLoader();
    }

    @Override
    public void hideLoader() {
        disableLoader();
    }

    private void disableLoader() {
        handler.sendEmptyMessage(HIDE_LOADER_KEY);
    }

    private void startLoader() {
        handler.sendEmptyMessage(SHOW_LOADER_KEY);
    }

    @Override
    public void networkConnected() {
        super.networkConnected();
    }

    @Override
    public void networkDisconnected() {
        super.networkDisconnected();
        // Ends the loader only when it is running.
        if (loadingView.isStarting()) {
            loadingView.end();
        }
    }

    /**
     * Returns false after starting a permission request when checkSelfPermission returns true; the
     * caller's action is dropped, not queued.
     */
    private boolean checkAndStart() {
        if (PermissionUtil.checkSelfPermission(WelcomeViewCasinoActivity.this)) {
            PermissionUtil.askPermission(WelcomeViewCasinoActivity.this);
            return false;
        }
        return true;
    }

    @Override
    public void onEmptyViewBtnClicked() {
        oldAppUpdater.startRemoveIntent();
    }

    /**
     * Called possibly off the UI thread, so the text is set inside runOnUiThread; a JSONException
     * leaves the old site name in place.
     */
    @Override
    public void setSiteId() {
        runOnUiThread(() -> {
            try {
                siteName.setText(ConfigUtil.get("site_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * languageTv shows the default Locale's language name, while the other labels use the stored
     * preference through getStringByLocal.
     */
    private void changeLanguage() {
        languageTv.setText(getLocalLanguage());
        signIn.setText(getStringByLocal(R.string.sign_in));
        registration.setText(getStringByLocal(R.string.register));
        orTv.setText(getStringByLocal(R.string.or));
        enterAsGuest.setText(getStringByLocal(R.string.enter_as_guest));
    }

    private String getLocalLanguage() {
        return FirstLetterUpperCase.getString(Locale.getDefault().getDisplayLanguage());
    }


    /**
     * Copies the current configuration, sets the preference locale and resolves the string through
     * a new configuration context. It also switches root's layout direction on each call; for
     * example, a preference of "ar" gives RTL and "en" gives LTR.
     */
    public String getStringByLocal(int id) {
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(new Locale(getLocalePref()));
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        return createConfigurationContext(configuration).getResources().getString(id);
    }

    /**
     * Shows a single-choice dialog of configured languages; a JSONException or null list means no
     * dialog.
     */
    public void openDialog() {
        LanguageResponseItem[] configLanguageArray = null;
        try {
            configLanguageArray = ConfigManager.getAvailableLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (configLanguageArray == null) {
            return;
        }
        // Preselects the entry whose short code matches the preference, ignoring case; for
        // example, with preference "en" and codes ["ru","EN"] index becomes 1. With no match it
        // stays 0.
        int index = 0;
        String localePref = getLocalePref();
        for (int i = 0; i < configLanguageArray.length; i++) {
            if (configLanguageArray[i].getJsonMemberShort().equalsIgnoreCase(localePref)) {
                index = i;
                break;
            }
        }


        String[] languageArray = new String[configLanguageArray.length];

        for (int i = 0; i < configLanguageArray.length; i++) {
            languageArray[i] = configLanguageArray[i].getFull();
        }

        // A one-element array so the lambdas can update the choice; each tap writes the tapped
        // position.
        final int[] checkedItem = {index};
        final int finalIndex = index;
        final LanguageResponseItem[] finalConfigLanguageArray = configLanguageArray;
        new AlertDialog.Builder(this)
                .setTitle(getStringByLocal(R.string.select_langauge))
                .setSingleChoiceItems(languageArray, index, (dialog, which) -> checkedItem[0] = which)
                .setPositiveButton(getStringByLocal(R.string.ok), (dialog, which) -> {
                    // Applies only when the choice differs from the preselected entry. It stores
                    // the lowercase code, then updates lastLocale so onResume does not relabel a
                    // second time.
                    if (checkedItem[0] != finalIndex) {
                        setNewLocale(finalConfigLanguageArray[checkedItem[0]].getJsonMemberShort().toLowerCase(), false);
                        lastLocale = getLocalePref();
                        changeLanguage();
                    }
                })
                .setNegativeButton(getStringByLocal(R.string.cancel), null)
                .show();
    }
}
