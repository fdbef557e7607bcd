/*
 * Reads the payment system from the intent as JSON and closes at once if it is missing. The
 * presenter builds the form from that item, and Submit hides any old message and hands the deposit
 * flag and swarm locale to the presenter. The answer comes back through onResponse, which may run
 * off the UI thread, so all of its view work is posted there.
 */
package com.renbevia.common.cashier.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.PaymentSystemConfirmListener;
import com.renbevia.common.cashier.model.PaymentSystemConfirmItem;
import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;
import com.renbevia.common.cashier.model.PaymentSystemItem;
import com.renbevia.common.cashier.presenters.PaymentItemPresenter;
import com.google.gson.Gson;

/**
 * The form of one payment system, opened from a row of the deposit or withdraw list. Submit sends
 * the fields to the payment gateway; its confirm answer replaces the form with the confirm fields
 * and shows its message.
 */
public class PaymentFormActivity extends CashierBaseActivity implements PaymentSystemConfirmListener {

    public static final String EXTRA_PAYMENT_SYSTEM_ITEM = "payment_system_item";
    public static final String EXTRA_IS_DEPOSIT = "is_deposit";

    private PaymentItemPresenter paymentItemPresenter;
    private boolean isDeposit;
    private TextView txtMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_form);
        // Defaults to deposit when the extra is missing, which gives the deposit title and a
        // deposit request.
        isDeposit = getIntent().getBooleanExtra(EXTRA_IS_DEPOSIT, true);
        setUpHeader(isDeposit ? R.string.deposit : R.string.withdraw);
        txtMessage = findViewById(R.id.txt_payment_message);
        // Gson returns null for a null string, and finish plus return handles that before any view
        // uses the item.
        PaymentSystemItem paymentSystemItem = new Gson().fromJson(getIntent().getStringExtra(EXTRA_PAYMENT_SYSTEM_ITEM), PaymentSystemItem.class);
        if (paymentSystemItem == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.txt_payment_system_name)).setText(paymentSystemItem.getName());
        paymentItemPresenter = new PaymentItemPresenter(this, paymentSystemItem, this);
        paymentItemPresenter.buildPage();
        findViewById(R.id.btn_payment_submit).setOnClickListener(v -> {
            // Hides the previous answer's message so a new request doesn't show stale text.
            txtMessage.setVisibility(View.GONE);
            paymentItemPresenter.depositOrWithdraw(isDeposit, getSwarmLocale());
        });
    }

    @Override
    public void onResponse(PaymentSystemConfirmModel paymentSystemConfirmModel) {
        runOnUiThread(() -> {
            PaymentSystemConfirmItem confirmItem = paymentSystemConfirmModel.getPaymentSystemConfirmItem();
            // Only a non-empty confirm field list replaces the form; an answer with only a message
            // keeps the filled form.
            if (confirmItem != null && confirmItem.getFields() != null && !confirmItem.getFields().isEmpty()) {
                paymentItemPresenter.buildPage(confirmItem);
            }
            // The message shows whether or not the form was replaced.
            if (!TextUtils.isEmpty(paymentSystemConfirmModel.getMessage())) {
                txtMessage.setText(paymentSystemConfirmModel.getMessage());
                txtMessage.setVisibility(View.VISIBLE);
            }
        });
    }
}
