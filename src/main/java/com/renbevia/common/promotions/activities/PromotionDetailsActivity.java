/*
 * Shows one promotion post full-screen. onCreate reads the PromotionPost passed in the launching
 * intent, then fills the date, title, rounded image and HTML body from it. Immersive mode comes
 * from PromotionsBaseActivity, and PromotionsMainFragment starts this screen when a card is
 * tapped.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.promotions.models.PromotionPost;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class PromotionDetailsActivity extends PromotionsBaseActivity {

    public static final String PROMOTION_ITEM_DETAILS = "promotionItemDetails";
    private PromotionPost promotionPost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.promotions_title_key));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());

        // The launcher must put a PromotionPost under PROMOTION_ITEM_DETAILS, because the lines
        // below read promotionPost without a null check.
        if (getIntent().hasExtra(PROMOTION_ITEM_DETAILS)){
            promotionPost = getIntent().getParcelableExtra(PROMOTION_ITEM_DETAILS);
        }
        ImageView imgPromotion = findViewById(R.id.img_icon);
        TextView txtPromotionDate = findViewById(R.id.txt_date);
        TextView txtPromotionInfo = findViewById(R.id.txt_more_info);
        TextView txtPromotionTitle = findViewById(R.id.txt_title);


        txtPromotionDate.setText(promotionPost.getDate());

        RequestOptions requestOptions = new RequestOptions();
        // This uses the same center-crop and 16-pixel corner radius as the list cards, so the
        // large image matches the thumbnail.
        requestOptions =  requestOptions .transforms(new CenterCrop(), new RoundedCorners(16));

        Glide
                .with(this)
                .load(promotionPost.getImage())
                .apply(requestOptions)
                .into(imgPromotion);
        // The body is HTML, and LinkMovementMethod makes the anchors in it tappable rather than
        // only styled.
        txtPromotionInfo.setText(Html.fromHtml(promotionPost.getContent()));
        txtPromotionInfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtPromotionTitle.setText(promotionPost.getTitle());

    }
}
