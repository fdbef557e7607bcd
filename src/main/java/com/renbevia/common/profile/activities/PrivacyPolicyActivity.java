/*
 * Shows the privacy policy as HTML fetched through a CMSModelRequest for the screen's locale, with
 * a loader shown until the content arrives.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.utils.request.CMSModelRequest;

public class PrivacyPolicyActivity extends BaseActivity {

    private TextView termsAndConditionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // initView must run first so the text view and loader exist before the response callback
        // uses them.
        initView();
        // The callback renders the page content as HTML, makes its links tappable and hides the
        // loader.
        final CMSModelRequest cmsModelRequest = new CMSModelRequest(getSwarmLocale(), item -> {
            termsAndConditionText.setText(Html.fromHtml(item.getPage().getContent()));
            termsAndConditionText.setMovementMethod(new LinkMovementMethod());
            stopLoader();
        });
        // Starting the loader before sending the request keeps it in order with the stopLoader
        // call in the callback.
        startLoader();
        cmsModelRequest.getCMSModel("privacy-policy", true);
    }

    private void initView() {
        setLoader(findViewById(R.id.loader_lay));
        termsAndConditionText = findViewById(R.id.txt_privacy_and_policy);
        View mainToolbar = findViewById(R.id.main_toolbar);
        TextView titleText = mainToolbar.findViewById(R.id.page_title);
        titleText.setText(getString(R.string.privacy_policy));
        ImageView back = mainToolbar.findViewById(R.id.back_button);
        back.setOnClickListener(v -> { onBackPressed(); });
    }
}
