package com.renbevia.common.cashier.activities;

import android.content.Intent;
import android.net.Uri;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.views.LoaderView;

import org.json.JSONObject;

/**
 * The header, view config page, deep links and error dialog that the cashier screens share.
 */
public abstract class CashierBaseActivity extends BaseActivity implements OnItemClickListener {

    /**
     * The page and back button of the header; the loader too, where the layout has one.
     */
    protected void setUpHeader(int titleRes) {
        android.widget.TextView titleText = findViewById(R.id.page_title);
        titleText.setText(getString(titleRes));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        LoaderView loaderView = findViewById(R.id.loader_lay);
        if (loaderView != null) {
            setLoader(loaderView);
        }
    }

    /**
     * The page of the view config under the key, or null.
     */
    protected JSONObject getCurrentPage(String pageName) {
        try {
            return ConfigParser.getInstance().getViewJsonByKey(pageName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows the message in the error dialog; callable from any thread.
     */
    public void showErrorDialog(String message) {
        runOnUiThread(() -> {
            if (!isFinishing()) {
                DialogUtils.showConfirmationDialog(this, getString(R.string.error), message == null ? "" : message, null, null);
            }
        });
    }
}
