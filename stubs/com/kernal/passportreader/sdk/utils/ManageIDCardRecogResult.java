// Stand-in for the card recogniser SDK's result mapper (the vendor's SDK is not served).
package com.kernal.passportreader.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import kernal.idcard.android.ResultMessage;

public class ManageIDCardRecogResult {

    /** Pairs each non-empty field name with its value. */
    public static HashMap<String, String> managerSucessRecogResult(ResultMessage message, Context context) {
        HashMap<String, String> fields = new HashMap<>();
        for (int i = 0; i < message.fieldNames.length && i < message.fieldValues.length; i++) {
            if (!TextUtils.isEmpty(message.fieldNames[i])) {
                fields.put(message.fieldNames[i], message.fieldValues[i]);
            }
        }
        return fields;
    }
}
