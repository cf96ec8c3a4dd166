// Stand-in for Google Pay's PaymentData (play-services-wallet is not served): the payment
// sheet's answer as JSON, also read from a result intent's extra.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {

    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent.getStringExtra("com.google.android.gms.wallet.PaymentData");
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
