/*
 * A vertical LinearLayout that holds one PaymentSystemField and, in createView, pads all four
 * sides by the element_top_bottom_margin dimension. It returns an empty string as input text.
 * PaymentItemPresenter builds EditTextPaymentField views, sets the field and then calls
 * createView.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.renbevia.common.R;
import com.renbevia.common.cashier.model.PaymentSystemField;

import io.reactivex.Observable;

public class BasePaymentFieldView extends LinearLayout {
    protected PaymentSystemField field;
    protected Observable<Boolean> isFieldValid;


    public BasePaymentFieldView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setField(PaymentSystemField field) {
        this.field = field;
    }

    public PaymentSystemField getField() {
        return field;
    }

    public void createView() {
         setPadding( (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin),
                 (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin),
                 (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin),
                 (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin));


    }

    /**
     * Default when no text is read. The return type is Object, so an overriding method may narrow
     * it.
     */
    public Object getInputText() {
        return "";
    }

}
