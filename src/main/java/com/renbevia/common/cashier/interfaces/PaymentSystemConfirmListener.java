/*
 * Receives the gateway's answer to a submitted payment form, which PaymentFormActivity handles.
 */
package com.renbevia.common.cashier.interfaces;

import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;

public interface PaymentSystemConfirmListener {
    void onResponse(PaymentSystemConfirmModel paymentSystemConfirmModel);
}
