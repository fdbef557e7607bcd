package com.renbevia.common.cashier.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.cashier.views.WithdrawPage;

import org.json.JSONObject;

/**
 * Withdraw: the payment systems for a withdrawal and the withdraw status with cancel, as tabs from
 * the "withdraw" page of the view config.
 */
public class WithdrawActivity extends CashierBaseActivity {

    private static final String PAGE_NAME_WITHDRAW = "withdraw";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tabs);
        setUpHeader(R.string.withdraw);
        JSONObject page = getCurrentPage(PAGE_NAME_WITHDRAW);
        if (page != null) {
            new WithdrawPage(this).buildPage(this, page);
        }
    }
}
