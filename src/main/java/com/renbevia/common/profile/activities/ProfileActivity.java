/*
 * Hosts the account screen: it sets the title and back button, hands the page to an
 * AccountPresenter that receives this activity for every listener parameter, and reacts to its
 * callbacks. Item clicks open links in an outside app, and logout clears the stored tokens and
 * closes the screen.
 */
package com.renbevia.common.profile.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.presenters.AccountPresenter;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.utils.PreferenceUtil;

public class ProfileActivity extends BaseActivity implements OnViewChangeListener, PageValidListener, OnItemClickListener, LogoutListnener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        TextView titleText = findViewById(R.id.page_title);
        titleText.setText(getString(R.string.account));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        // This activity fills all five parameters, one for each listener interface it implements.
        presenter = new AccountPresenter(this, this, this, this, this);
    }

    @Override
    public void onViewCreated(boolean isMobileBottomBlock) {
        // The bottom block is shown only when asked for; otherwise it keeps the visibility the
        // layout gives it.
        if (isMobileBottomBlock) {
            findViewById(R.id.bottom_lay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onItemClick(String link) {
        // Opens the link with ACTION_VIEW. Any exception, for example when no app can handle the
        // link, is caught and dropped, so the screen stays open.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onPageChangeListener(int page, String title, boolean backVisibility, boolean isOnlyJsonUpdated) {

    }


    @Override
    public void isPageValid(boolean valid) {

    }

    @Override
    public void logout() {
        // Both token preferences are overwritten with empty strings before finish() closes the
        // screen.
        PreferenceUtil.writeInSharedPref(this, "token", "");
        PreferenceUtil.writeInSharedPref(this, "authToken", "");
        finish();
    }
}
