package com.renbevia.common.cashier.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.ActionClickListener;
import com.renbevia.common.cashier.views.DepositPage;

import org.json.JSONObject;

/**
 * Deposit: the payment systems for a deposit and the deposit status, as tabs from the "deposit"
 * page of the view config.
 */
public class DepositActivity extends CashierBaseActivity implements ActionClickListener {

    private static final String PAGE_NAME_DEPOSIT = "deposit";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tabs);
        setUpHeader(R.string.deposit);
        JSONObject page = getCurrentPage(PAGE_NAME_DEPOSIT);
        if (page != null) {
            new DepositPage(this, this).buildPage(this, page);
        }
    }

    @Override
    public void onActionClick() {
    }
}
