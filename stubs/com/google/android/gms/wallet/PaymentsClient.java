// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served): a billing
// stand-in that answers unpaid. isReadyToPay gives false and loadPaymentData fails as cancelled,
// unless a test's own call to setNextPaymentData gave the PaymentData JSON to succeed with once.
package com.google.android.gms.wallet;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private static String nextPaymentData;

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public static void setNextPaymentData(String paymentDataJson) {
        nextPaymentData = paymentDataJson;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        Log.i("PaymentsClient", "environment " + environment + ", request " + request.toJson());
        String paymentData = nextPaymentData;
        nextPaymentData = null;
        if (paymentData == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Payment not made")));
        }
        return Tasks.forResult(new PaymentData(paymentData));
    }
}
