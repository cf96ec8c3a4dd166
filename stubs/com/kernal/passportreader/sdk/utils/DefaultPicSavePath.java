// Stand-in for the card recogniser SDK's picture folder (the vendor's SDK is not served): the
// app's files folder "kernal", made when missing if create is true.
package com.kernal.passportreader.sdk.utils;

import android.content.Context;

import java.io.File;

public class DefaultPicSavePath {

    public DefaultPicSavePath(Context context, boolean create) {
        File folder = new File(context.getFilesDir(), "kernal");
        if (create) {
            folder.mkdirs();
        }
    }
}
