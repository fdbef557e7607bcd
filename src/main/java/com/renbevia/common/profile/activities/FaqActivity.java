/*
 * Shows the help page as a list of its child CMS pages. The page is taken from the intent extra
 * CMS_MODEL_ITEM if present, or else fetched by the key "help-popup-eng" in the current swarm
 * locale. The loader started during setup is stopped when init sets the list adapter.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.adapters.CmsItemListAdapter;
import com.renbevia.common.profile.model.CMSPage;
import com.renbevia.common.utils.request.CMSModelRequest;
import com.renbevia.common.views.LoaderView;

/**
 * Faq PAGE
 */
public class FaqActivity extends BaseActivity {

    /**
     * Extra key that CMSItemContentActivity also reads when it gets a CMSPage.
     */
    public static String CMS_MODEL_ITEM = "cmsModel";
    private ListView questionsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        LoaderView loaderView = findViewById(R.id.loader_lay);
        // The loader has to be set before initView, whose startLoader call does nothing while no
        // loader is registered.
        setLoader(loaderView);
        // Also has to come before init, which uses the list view found there.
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
            // Only an "ok" status fills the list; with any other status the list stays empty.
            if (item.getStatus().equals("ok")) {
                init(item.getPage());
            }
        }).getCMSModel("help-popup-eng", false);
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

        startLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
