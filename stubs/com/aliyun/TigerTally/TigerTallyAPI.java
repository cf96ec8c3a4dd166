// Stand-in for Aliyun's TigerTally anti-bot SDK (not served; the real one signs in native code).
// No server is called: a signature is the SHA-1 of the app key, the device facts that
// DeviceInfoCollector reads and the body.
package com.aliyun.TigerTally;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class TigerTallyAPI {

    public enum CollectType {
        NOT_GRANTED,
        DEFAULT
    }

    private static String appKey = "";

    public static void init(Context context, String appKey, CollectType type) {
        TigerTallyAPI.appKey = appKey;
        DeviceInfoCollector.setParams(context, appKey, type);
    }

    public static String vmpSign(int type, byte[] input) {
        String signed = appKey + "|" + DeviceInfoCollector.getDisplayState()
                + "|" + DeviceInfoCollector.detectHookFlags()
                + "|" + DeviceInfoCollector.getActivityManagerInfo()
                + "|" + new String(input, StandardCharsets.ISO_8859_1);
        return new DeviceInfoCollector.Sha1Hasher().hash(signed);
    }
}
