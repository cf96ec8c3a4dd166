// Stand-in for the card recogniser SDK's bar helper (the vendor's SDK is not served).
package com.kernal.passportreader.sdk.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class BarUtils {

    /** The system theme's action bar height in px, 0 when the theme has none. */
    public static int getActionBarHeight() {
        Resources resources = Resources.getSystem();
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(android.R.style.Theme_DeviceDefault, true);
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics());
        }
        return 0;
    }
}
