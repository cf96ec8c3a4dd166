// Stand-in for Huawei HMS Core's HmsInstanceId (HMS Core is a device service and is not served):
// no server is called. The AAID is made once and kept in the app's preferences; a token is the
// SHA-256 of the app id, scope and AAID.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public Task<AAIDResult> getAAID() {
        return new Task<>(new AAIDResult(aaid()), null);
    }

    public String getToken(String appId, String scope) throws ApiException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appId + "|" + scope + "|" + aaid()).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new ApiException(e.toString());
        }
    }

    private String aaid() {
        SharedPreferences preferences = context.getSharedPreferences("hms_aaid", Context.MODE_PRIVATE);
        String id = preferences.getString("aaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("aaid", id).commit();
        }
        return id;
    }
}
