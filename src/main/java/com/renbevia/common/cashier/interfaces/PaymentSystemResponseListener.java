/*
 * A callback that hands over one parsed PaymentSystemReceiveModel per call.
 */
package com.renbevia.common.cashier.interfaces;

import com.renbevia.common.cashier.model.PaymentSystemReceiveModel;

public interface PaymentSystemResponseListener {
    void onResponse(PaymentSystemReceiveModel paymentSystemReceiveModel);
}
