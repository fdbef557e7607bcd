/*
 * Shows the casino terms page as a list of its child CMS pages. If the launching intent carries a
 * CMSPage under CMS_MODEL_ITEM it is shown at once; otherwise the page is fetched by the key
 * "casino_rtp-eng" in the current swarm locale. The loader started in initView is stopped by init
 * once the list adapter is set.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.profile.adapters.CmsItemListAdapter;
import com.renbevia.common.profile.model.CMSPage;
import com.renbevia.common.utils.request.CMSModelRequest;
import com.renbevia.common.views.LoaderView;

/**
 * Casino Terms and Conditions PAGE
 */
public class CasinoTermsAndConditionsActivity extends BaseActivity {

    /**
     * Intent extra key under which a caller can pass a ready CMSPage.
     */
    public static String CMS_MODEL_ITEM = "cmsModel";
    private ListView questionsListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the FAQ layout, so the views looked up below are the same ones FaqActivity uses.
        setContentView(R.layout.activity_faq);
        // Must run before init, which sets the adapter on the list view found here.
        initView();
        Bundle extras;

        if ((extras = getIntent().getExtras()) != null) {
            CMSPage item = extras.getParcelable(CMS_MODEL_ITEM);

            if (item == null) {
                getFaqInfo();
            } else {
                init(item);
            }
        } else {
            getFaqInfo();
        }
    }

    public void getFaqInfo() {
        new CMSModelRequest(getSwarmLocale(), item -> {
            // Only a status of "ok" fills the list; any other status leaves the screen as it is.
            if (item.getStatus().equals("ok")) {
                init(item.getPage());
            }
        }).getCMSModel("casino_rtp-eng", false);
    }

    public void init(CMSPage item) {
        initToolBar(item.getTitle());

        CmsItemListAdapter cmsItemListAdapter = new CmsItemListAdapter(item.getChildPages(), this);
        questionsListView.setAdapter(cmsItemListAdapter);
        stopLoader();
    }

    private void initToolBar(String title) {
        View toolbar = findViewById(R.id.main_toolbar);
        TextView titleTV = toolbar.findViewById(R.id.page_title);
        titleTV.setText(title);
        ImageView backBt = toolbar.findViewById(R.id.back_button);
        backBt.setOnClickListener(v -> onBackPressed());
    }

    private void initView() {
        questionsListView = findViewById(R.id.questions_list_view);

        LoaderView loaderView = findViewById(R.id.loader_lay);
        setLoader(loaderView);
        startLoader();
    }
}
