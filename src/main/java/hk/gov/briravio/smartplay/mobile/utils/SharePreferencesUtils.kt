package hk.gov.briravio.smartplay.mobile.utils

import android.content.Context

/**
 * Writes into "FlutterSharedPreferences", the file Flutter's shared_preferences plugin reads; that
 * plugin expects its keys to start with "flutter.".
 */
object SharePreferencesUtils {

    fun saveString(context: Context, key: String, value: String?) {
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .apply()
    }
}
