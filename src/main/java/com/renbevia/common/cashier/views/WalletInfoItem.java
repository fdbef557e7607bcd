/*
 * Compound view that inflates the wallet info item layout and shows a title, an amount and a
 * currency. init runs in the constructor, so every setter works right away.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.BaseView;

public class WalletInfoItem extends BaseView {
    private TextView txtTitle;
    private TextView txtAmount;
    private TextView txtCurrency;

    public WalletInfoItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.wallet_info_item, this);
        txtTitle =  findViewById(R.id.txt_title);
        txtAmount = findViewById(R.id.txt_amount);
        txtCurrency = findViewById(R.id.txt_currency);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * The amount string is shown exactly as given, with no formatting or parsing here.
     */
    public void setAmount(String amount) {
        txtAmount.setText(amount);
    }

    public String getTitle() {
        return txtTitle.getText().toString();
    }

    public void setTxtCurrency(String txtCurrency) {
        this.txtCurrency.setText(txtCurrency);
    }
}
