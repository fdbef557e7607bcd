package com.renbevia.common.profile.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.profile.model.CMSPage;

/**
 * CMS ITEM CONTENT PAGE
 */
public class CMSItemContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_item_content);
        Bundle extras;

        // Without extras, or without a CMSPage under FaqActivity.CMS_MODEL_ITEM, the screen stays
        // empty.
        if ((extras = getIntent().getExtras()) != null) {
            CMSPage item = extras.getParcelable(FaqActivity.CMS_MODEL_ITEM);

            if (item != null) {
                init(item);
            }
        }
    }

    public void init(CMSPage item) {
        initToolBar(item.getTitle());
        initView(item);
    }

    private void initView(CMSPage item) {
        WebView contentView = findViewById(R.id.content_view);
        // Transparent, so the area behind the WebView shows wherever the page paints nothing.
        contentView.setBackgroundColor(Color.TRANSPARENT);

        // The colours go into the CSS as #rrggbb, without the alpha byte.
        String bgColor = String.format("#%06x", 0xFFFFFF & ContextCompat.getColor(this, R.color.white_or_black_90));
        String color = String.format("#%06x", 0xFFFFFF & ContextCompat.getColor(this, R.color.myTextPrimaryColorDark));
        String style = "<html><head><style type=\"text/css\">body{color: " + color + ";background-color:" + bgColor + ";}</style></head><body>";
        String html = style + item.getContent() + "</body></html>";
        // The charset in the MIME type makes WebView decode the markup as UTF-8; with a base URL
        // the markup is taken as it is, so "#" and "%" in the content are not URL syntax.
        contentView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
    }

    private void initToolBar(String title) {
        View toolbar = findViewById(R.id.main_toolbar);
        TextView titleTV = toolbar.findViewById(R.id.page_title);
        titleTV.setText(title);
        ImageView backBt = toolbar.findViewById(R.id.back_button);
        backBt.setOnClickListener(v -> onBackPressed());
    }
}
