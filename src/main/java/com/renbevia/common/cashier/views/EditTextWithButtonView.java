/*
 * Compound view that inflates a layout with a title, a subtitle, a text button and an amount
 * input, and gives setters and getters for them. The constructor calls init, which looks up the
 * child views once, so every setter works right after construction. Callers attach their own click
 * handler to the button and read the typed amount.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.BaseView;

public class EditTextWithButtonView extends BaseView {
    private TextView txtTitle;
    private TextView txtSubtitle;
    private TextView txtBtn;
    private EditText editTextAmount;

    public EditTextWithButtonView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.edit_text_with_btn_view, this);
        txtTitle =  findViewById(R.id.txt_title);
        txtSubtitle = findViewById(R.id.txt_subtitle);
        txtBtn =  findViewById(R.id.btn_for_edit_text);
        editTextAmount = findViewById(R.id.txt_amount);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        this.txtSubtitle.setText(subTitle);
    }

    public void setBtnText(String btnText) {
        this.txtBtn.setText(btnText);
    }

    public String getTitle() {
        return txtTitle.getText().toString();
    }

    /**
     * The handler goes on the button text view only; taps on the rest of the view are not handled
     * here.
     */
    public void setTextButtonClickListener(View.OnClickListener clickListener) {
        this.txtBtn.setOnClickListener(clickListener);
    }

    /**
     * Returns the raw typed text without parsing or checking it, and an empty string when nothing
     * was entered.
     */
    public String getEditTextAmount() {
        return editTextAmount.getText().toString();
    }

    public void setEditTextAmount(String amount) {
        editTextAmount.setText(amount);
    }
}
