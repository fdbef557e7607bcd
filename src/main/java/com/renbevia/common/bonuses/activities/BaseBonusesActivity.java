package com.renbevia.common.bonuses.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.presenters.BaseBonusesPresenter;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;

/**
 * Bonus screen: a tab per bonus list of the view config (AvailableBonusesFragment). The loader,
 * immersive mode and the presenter field come from PromotionsBaseActivity.
 */
public class BaseBonusesActivity extends PromotionsBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonuses);
        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.account_bonuses));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        presenter = new BaseBonusesPresenter(this);
    }
}
