/*
 * Inflates the wallet row layout into this vertical BaseView and keeps its two text views. The
 * setters put the given strings in unchanged, with no formatting.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.TextView;

import com.renbevia.common.R;

/**
 * The account page's balance row: amount and currency.
 */
public class WalletFieldView extends BaseView {
    private TextView txtAmount;
    private TextView txtCurrency;

    public WalletFieldView(Context context) {
        super(context);
        inflate(getContext(), R.layout.wallet_field_view, this);
        // The lookups must follow inflate, because the ids exist only in the inflated layout.
        txtAmount = findViewById(R.id.txt_amount);
        txtCurrency = findViewById(R.id.txt_currency);
    }

    public void setAmount(String amount) {
        txtAmount.setText(amount);
    }

    public void setCurrency(String currency) {
        txtCurrency.setText(currency);
    }
}
