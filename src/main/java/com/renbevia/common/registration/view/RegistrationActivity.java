/*
 * Drives the registration screen for a RegistrationPresenter that loads the form and calls back
 * here. onCreate wires the buttons to the presenter, then creates the presenter with the
 * configured registration URL and language. onViewCreated fills the container with every page's
 * view, and onPageChangeListener shows one child at a time and swaps Back, Next and Register. The
 * loader started in onCreate and on Register is stopped by onViewCreated, showError or
 * registrationDoneListener. currentPosition, set on each page change, lets onBackPressed step back
 * a page before leaving.
 */
package com.renbevia.common.registration.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.registration.listener.RegistrationDoneListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.registration.presenter.RegistrationPresenter;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;

import java.util.List;

/**
 * Multi-page registration built from the JSON at the configured registration URL. One page shows
 * at a time: Next checks the page before moving on, Back returns, and Register on the last page
 * sends the form. A completed registration offers the sign-in screen.
 */
public class RegistrationActivity extends BaseActivity implements ViewChangeListener, SystemHideListener,
        RegistrationDoneListener {

    /**
     * Created at the end of onCreate; the click lambdas read it only when clicked, so wiring them
     * first works.
     */
    private RegistrationPresenter presenter;
    private FrameLayout pagesContainer;
    private TextView pageTitle;
    private View backButton;
    private View nextButton;
    private View registerButton;
    /**
     * Index of the page shown, kept by onPageChangeListener for onBackPressed; it is 0 until the
     * first page change.
     */
    private int currentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setLoader(findViewById(R.id.loader_lay));

        pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(R.string.register);
        // The toolbar back goes through onBackPressed, so it pages back just as the system back
        // does.
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        pagesContainer = findViewById(R.id.pages_container);
        backButton = findViewById(R.id.btn_back);
        nextButton = findViewById(R.id.btn_next);
        registerButton = findViewById(R.id.btn_register);

        backButton.setOnClickListener(v -> presenter.previousPageClicked());
        nextButton.setOnClickListener(v -> presenter.nextPageClicked());
        // The loader stays up until registrationDoneListener or showError stops it.
        registerButton.setOnClickListener(v -> {
            startLoader();
            presenter.registrationDone();
        });

        startLoader();
        presenter = new RegistrationPresenter(this, this, ConfigurationUtils.getInstance().getRegistrationScreenUrl(),
                this, ConfigurationUtils.getInstance().getLanguage());
        presenter.setRegistrationDoneListener(this);
    }

    @Override
    public void onViewCreated(List<Page> pages) {
        // Each callback that touches views posts to the UI thread, so the presenter may call it
        // from any thread.
        runOnUiThread(() -> {
            pagesContainer.removeAllViews();
            for (Page page : pages) {
                // Pages are added in list order, so child index i is page i, which
                // onPageChangeListener relies on.
                pagesContainer.addView(page.getRootView());
            }
            stopLoader();
        });
    }

    /**
     * Back shows from the second page on, Next up to the page before last, Register on the last.
     */
    @Override
    public void onPageChangeListener(int position, String title, boolean isLastPage, boolean isFirstPage) {
        runOnUiThread(() -> {
            currentPosition = position;
            for (int i = 0; i < pagesContainer.getChildCount(); i++) {
                // With position 2 and four pages, children 0, 1 and 3 go GONE and only child 2
                // shows; a position out of range hides them all.
                pagesContainer.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                pageTitle.setText(title);
            }
            // INVISIBLE rather than GONE keeps the Back button's space in the layout.
            backButton.setVisibility(isFirstPage ? View.INVISIBLE : View.VISIBLE);
            nextButton.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
            registerButton.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void showError(String errorMessage) {
        runOnUiThread(() -> {
            stopLoader();
            // An empty message still stops the loader but shows no dialog.
            if (!TextUtils.isEmpty(errorMessage)) {
                DialogUtils.showConfirmationDialog(this, getString(R.string.error), errorMessage, null, null);
            }
        });
    }

    @Override
    public void systemHide() {
        hideSystemUI();
    }

    @Override
    public void registrationDoneListener(RegistrationResponse registrationResponse) {
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(this, getString(R.string.successful_key), getString(R.string.registration_successful), null, v -> {
                // finish() removes the form from the back stack, so back from the sign-in screen
                // does not return to it.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            });
        });
    }

    /**
     * The toolbar back steps back a page before it leaves the form.
     */
    @Override
    public void onBackPressed() {
        if (currentPosition > 0) {
            presenter.previousPageClicked();
        } else {
            super.onBackPressed();
        }
    }
}
