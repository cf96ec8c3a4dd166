/*
 * Gathers device signals for an SDK and sends data to a server. setParams stores static parameters
 * that initSdk forwards to TigerTallyAPI.init, and getContext supplies the context used for every
 * system-service lookup. An accelerometer listener fills a shared list that getSensorDataString
 * joins, so readings exist only after registerSensorListener runs and events arrive, and
 * unregisterSensorListener stops further callbacks. Other helpers read display state, the battery
 * broadcast, stack-trace hook markers and activity manager class names, while postData posts bytes
 * and returns a token from the JSON reply or "" on failure.
 */
package com.aliyun.TigerTally;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfoCollector {
    private static Context mContext = null;
    private static TigerTallyAPI.CollectType mType = TigerTallyAPI.CollectType.NOT_GRANTED;
    /**
     * Written by sensor callbacks and read by getSensorDataString; onSensorChanged caps it at five
     * entries and nothing here removes entries, so once full, later registrations add nothing.
     */
    private static List<String> mSensorData = new ArrayList<String>();
    private static String mAppKey = "";

    /**
     * Only stores the values; initSdk reads all three fields, so call this first. Passing a null
     * context leaves getContext to use its reflection fallback.
     */
    public static void setParams(Context context, String appKey, TigerTallyAPI.CollectType type) {
        mType = type;
        mAppKey = appKey;
        mContext = context;
    }

    protected static class Md5Hasher {
        public String hash(String target) {
            try {
                MessageDigest md = MessageDigest.getInstance("md5");
                byte[] result = md.digest(target.getBytes("UTF-8"));
                // Signum 1 makes the digest a positive number, and toString(16) drops leading
                // zeros, so a digest starting with byte 0x0f gives a string beginning "f" that is
                // shorter than 32 hex digits.
                BigInteger bigInt = new BigInteger(1, result);
                return bigInt.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Same encoding, leading-zero trimming and "" on error as the parent, but uses the "sha"
     * digest name, giving at most 40 hex digits.
     */
    protected static class Sha1Hasher extends Md5Hasher {
        @Override
        public String hash(String target) {
            try {
                MessageDigest md = MessageDigest.getInstance("sha");
                byte[] result = md.digest(target.getBytes("UTF-8"));
                BigInteger bigInt = new BigInteger(1, result);
                return bigInt.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Registers at the fastest delay; any exception, such as a null context, makes this return
     * null, which unregisterSensorListener accepts.
     */
    protected static SensorListener registerSensorListener() {
        try {
            SensorManager sm = ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE));
            SensorListener listener = new SensorListener();
            Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sm.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
            return listener;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected static void unregisterSensorListener(SensorListener listener) {
        // The service is looked up even when listener is null; unregisterListener with only a
        // listener detaches it from every sensor.
        SensorManager sm = ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE));
        if (listener != null) {
            sm.unregisterListener(listener);
        }
    }

    // Falls back to the current Application obtained via reflection when no context was set.
    protected static Context getContext()  {
        if (mContext == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object current = activityThread.getMethod("currentActivityThread").invoke(activityThread);
                mContext = (Context) current.getClass().getMethod("getApplication").invoke(current);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mContext;
    }

    protected static int getDisplayState() {
        // Display.getState is available from API level 20 (KITKAT_WATCH), so older devices report
        // 0, as does a device with no displays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return 0;
        } else {
            DisplayManager dm = (DisplayManager)getContext().getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = dm.getDisplays();

            if (displays.length > 0) {
                return displays[0].getState();
            }

            return 0;
        }
    }

    // Inspects the current call stack for traces of Xposed, a doubled Zygote entry or Substrate.
    protected static int detectHookFlags() {
        try {
            // Throwing and catching at once yields the current thread's call stack. Each marker
            // sets its own bit: 1 for XposedBridge.main, 2 for handleHookedMethod, 4 at the second
            // ZygoteInit frame and 8 for the Substrate invoked frame. A stack with two ZygoteInit
            // frames plus handleHookedMethod gives 6; a third ZygoteInit frame leaves bit 4 set.
            throw new Exception("");
        } catch (Exception e) {
            int flags = 0;
            int zygote = 0;
            for (StackTraceElement item : e.getStackTrace()) {
                if ("de.robv.android.xposed.XposedBridge".equals(item.getClassName()) && "main".equals(item.getMethodName())) {
                    flags = flags | 1;
                }
                if ("de.robv.android.xposed.XposedBridge".equals(item.getClassName()) && "handleHookedMethod".equals(item.getMethodName())) {
                    flags = flags | 2;
                }
                if ("com.android.internal.os.ZygoteInit".equals(item.getClassName())) {
                    zygote += 1;

                    if (zygote == 2) {
                        flags = flags | 4;
                    }
                }

                if ("com.saurik.substrate.MS$2".equals(item.getClassName()) && "invoked".equals(item.getMethodName())) {
                    flags = flags | 8;
                }
            }

            return flags;
        }
    }

    protected static Intent getBatteryIntent() {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver registers nothing and returns the current sticky battery broadcast;
            // any throwable, including a null context, gives null.
            return getContext().registerReceiver(null, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // Returns the class names of the activity manager proxy and its binder, joined by "|".
    protected static String getActivityManagerInfo() {
        // Each name is kept as far as reflection got, so failure at asBinder gives "proxyClass|"
        // and failure at the first step gives just "|".
        String iClassName = "";
        String aClassName = "";
        try {
            Class<?> amNative = Class.forName("android.app.ActivityManagerNative");
            Object getDefault = amNative.getDeclaredMethod("getDefault").invoke(amNative);
            iClassName = getDefault.getClass().getName();
            Object binder = getDefault.getClass().getDeclaredMethod("asBinder").invoke(getDefault);
            aClassName = binder.getClass().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iClassName + "|" + aClassName;
    }

    static class SensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                // The size check and add are not synchronized. Events with fewer than three values
                // are skipped. The default locale sets the decimal separator, so in a comma locale
                // a reading prints as "(0,1234,9,8100,0,0500)".
                if (mSensorData.size() < 5) {
                    if (event.values.length >= 3) {
                        mSensorData.add(String.format(Locale.getDefault(), "(%.4f,%.4f,%.4f)",event.values[0], event.values[1], event.values[2]));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    protected static String getSensorDataString() {
        StringBuilder r = new StringBuilder();
        for (String item : mSensorData) {
            r.append(item).append("|");
        }

        if (r.length() == 0) {
            return "";
        }

        // Drops the trailing separator: two readings "(a)|(b)|" become "(a)|(b)".
        return r.substring(0, r.length() - 1);
    }

    protected static void initSdk() {
        // Reads the mContext field directly rather than getContext, so the reflection fallback is
        // not applied here.
        TigerTallyAPI.init(mContext, mAppKey, mType);
    }

    protected static String postData(String url, byte[] data) {
        String token = "";
        String errMsg = "";

        HttpURLConnection httpURLConnection = null;
        BufferedReader bin = null;

        try {
            final URL url_token = new URL(url);
            httpURLConnection = (HttpURLConnection) url_token.openConnection();
            httpURLConnection.setRequestProperty("Content-type", "application/octet-stream");
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);

            // The body must be written and closed before getResponseCode, which completes the
            // request and reads the status.
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            dos.write(data);
            dos.flush();
            dos.close();

            int httpCode = httpURLConnection.getResponseCode();

            // A non-200 status returns "" at once; the finally block still closes the reader and
            // disconnects.
            if (httpCode != 200) {
                errMsg = "post data error, response code: "+ httpCode + ", " + httpURLConnection.getResponseMessage();

                Log.e("TigerTally-Sdk-java", errMsg);

                return "";
            }

            InputStream in_token = httpURLConnection.getInputStream();
            bin = new BufferedReader(new InputStreamReader(in_token));
            StringBuilder longText = new StringBuilder();
            String line = "";
            while ((line = bin.readLine()) != null) {
                longText.append(line);
            }

            JSONObject jResult = new JSONObject(longText.toString());
            // The reply must be JSON with an int "code" and a string "data"; a missing key throws
            // JSONException, which the catch below turns into an empty token.
            if (jResult.getInt("code") == 200) {
                token = jResult.getString("data");
                // A token of exactly 40 characters, or one that starts like a JSON object, is
                // rejected, so an accepted token has at least 41 characters.
                if (token.length() <= 40 || token.startsWith("{\"")) {
                    Log.e("TigerTally-Sdk-java", "post data error, data length lass then 40");
                    token = "";
                }
            } else {
                errMsg = "post data error, error code: " + jResult.getInt("code");
                Log.e("TigerTally-Sdk-java", errMsg);
                token = "";
            }
        } catch (Exception e) {
            // token is only assigned at the accept step, and nothing after it throws, so every
            // exception path returns "".
            Log.e("TigerTally-Sdk-java", "post data error", e);
            e.printStackTrace();
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }

        return token;
    }
}
