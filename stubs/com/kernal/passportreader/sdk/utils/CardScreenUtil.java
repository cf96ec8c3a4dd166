// Stand-in for the card recogniser SDK's screen helper (the vendor's SDK is not served).
package com.kernal.passportreader.sdk.utils;

import android.content.Context;
import android.view.WindowManager;

public class CardScreenUtil {

    /** The display's rotation, 0 to 3 (Surface.ROTATION_0 to ROTATION_270). */
    public static int getScreenOrientation(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getRotation();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
