package hk.gov.briravio.smartplay.mobile

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract

import com.android.providers.calendar.CalendarProvider

import hk.gov.briravio.smartplay.mobile.utils.View.ToastDismissThread

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part (a user granting the manifest's permissions, the phone's calendar provider) and
 * the Dart side's two moves (listen on "EventChannel", call methods on "flutter_native_channel").
 */
class Host(intent: Intent? = null, grant: Boolean = true, calendar: Boolean = true) {

    val app: Application = RuntimeEnvironment.getApplication()
    val events = mutableListOf<Any?>()
    val replies = mutableListOf<Any?>()
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
    val activity: MainActivity get() = controller.get()

    init {
        if (grant) {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        }
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        if (calendar) {
            app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI,
                ContentValues().apply { put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Phone") })
        }
        controller.setup()
        activity.flutterEngine!!.dartExecutor.listen("EventChannel", object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun endOfStream() {}
        })
        idle()
    }

    fun call(method: String, arguments: Any? = null): Any? {
        replies.clear()
        activity.flutterEngine!!.dartExecutor.invokeMethod("flutter_native_channel", method, arguments,
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    replies.add("error $errorCode: $errorMessage")
                }
            })
        idle()
        return replies.lastOrNull()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Ends the tip dialogs' five-second wait now, so that no dismissal reaches a later test. */
    fun dismissTips() {
        Thread.getAllStackTraces().keys.filterIsInstance<ToastDismissThread>().forEach { it.interrupt(); it.join() }
        idle()
    }

    fun preferences(): Map<String, *> =
        app.getSharedPreferences("FlutterSharedPreferences", 0).all
}
