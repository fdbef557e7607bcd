/*
 * Shows the general terms and conditions as HTML loaded through a CMSModelRequest for the screen's
 * locale. A loader stays on screen until the response callback fills the text view.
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
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.utils.request.CMSModelRequest;

public class TermsAndConditionActivity extends BaseActivity {
    private TextView termsAndConditionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_terms_snd_condition);
        // initView has to run before the request is built, since the callback writes into
        // termsAndConditionText.
        initView();

        final CMSModelRequest cmsModelRequest = new CMSModelRequest(getSwarmLocale(), new CMSModelResponseListener() {
            @Override
            public void onResponse(CMSItem item) {
                termsAndConditionText.setText(Html.fromHtml(item.getPage().getContent()));
                stopLoader();
            }

        });


        // The loader is shown before getCMSModel is called and is hidden only in onResponse.
        startLoader();
        cmsModelRequest.getCMSModel("general-terms-and-conditions", true);
    }

    private void initView() {
        setLoader(findViewById(R.id.loader_lay));
        termsAndConditionText = findViewById(R.id.txt_terms_and_condition);
        // Set once here rather than in the callback, so it is in place before any content arrives.
        termsAndConditionText.setMovementMethod(new LinkMovementMethod());
        View mainToolbar = findViewById(R.id.main_toolbar);
        TextView titleText = mainToolbar.findViewById(R.id.page_title);
        titleText.setText(getString(R.string.term_and_condition));
        ImageView back = mainToolbar.findViewById(R.id.back_button);
        back.setOnClickListener(v -> { onBackPressed(); });
    }
}
