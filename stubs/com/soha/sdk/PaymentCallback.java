package com.soha.sdk;

import com.soha.sdk.payment.model.SohaPaymentResult;

/**
 * Stand-in for the Soha SDK's payment callback.
 */
public interface PaymentCallback {
    void onSuccess(SohaPaymentResult sohaPaymentResult);

    void onError();

    void onCancel();
}
