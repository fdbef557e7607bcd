/*
 * Hosts the promotions list. It sets the title and back button, shows the loader at once, then
 * builds PromotionsMainPresenter with this activity and the current locale.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.promotions.presenter.PromotionsMainPresenter;

public class PromotionsMainActivity extends PromotionsBaseActivity {


    private PromotionsMainPresenter promotionsMainPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_promotions);

        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.promotions_title_key));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());

        // The loader is registered and started before the presenter exists. PromotionsMainFragment
        // calls stopLoader on its host once category items arrive.
        setLoader(findViewById(R.id.loader_lay));
        startLoader();
        // The presenter sends the category request itself when it is built.
        promotionsMainPresenter = new PromotionsMainPresenter(this, getSwarmLocale());
    }
}
