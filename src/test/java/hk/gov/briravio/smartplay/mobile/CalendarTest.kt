package hk.gov.briravio.smartplay.mobile

import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.view.WindowManagerGlobal
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    private fun event(title: String, start: Long) = mapOf("eventDic" to mutableMapOf(
        "title" to title, "description" to "Court 2", "location" to "Sports Centre",
        "startTime" to "$start", "endTime" to "${start + 3_600_000}"))

    private fun titles(host: Host): List<String> =
        host.app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("title"), null, null, "_id")!!
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }

    @Test
    fun addedEventsAreFound() {
        val host = Host()
        assertEquals(true, host.call("MethodAddCalendarEvent", event("Badminton", 1_800_000_000_000)))
        assertEquals(true, host.call("MethodAddCalendarEvent", event("Swimming", 1_800_100_000_000)))
        assertEquals(listOf("Badminton", "Swimming"), titles(host))
        assertEquals(true, host.call("MethodIsHaveCalendarEvent", event("Swimming", 1_800_100_000_000)))
        assertEquals(false, host.call("MethodIsHaveCalendarEvent", event("Swimming", 1_800_000_000_000)))
    }

    @Test
    fun eventIsAddedOnceThePermissionIsGranted() {
        val host = Host(grant = false)
        assertEquals(null, host.call("MethodAddCalendarEvent", event("Tennis", 1_800_000_000_000)))
        val request = shadowOf(host.activity).lastRequestedPermission
        shadowOf(host.app).grantPermissions(*request.requestedPermissions)
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(true), host.replies)
        assertEquals(listOf("Tennis"), titles(host))
    }

    @Test
    fun deniedPermissionShowsTheCalendarTip() {
        val host = Host(grant = false)
        host.call("MethodAddCalendarEvent", event("Tennis", 1_800_000_000_000))
        val request = shadowOf(host.activity).lastRequestedPermission
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        val tip = ShadowDialog.getLatestDialog()
        assertEquals(host.app.getString(R.string.calendar_permission), tip.findViewById<TextView>(R.id.showId).text)
        // The user leaves before the tip's five seconds are up; Android closes the windows left open.
        host.controller.pause().stop().destroy()
        WindowManagerGlobal.getInstance().closeAll(tip.window!!.attributes.token, null, null)
        host.dismissTips()
    }

    @Test
    fun noCalendarRepliesFalse() {
        assertEquals(false, Host(calendar = false).call("MethodAddCalendarEvent", event("Tennis", 1_800_000_000_000)))
    }
}
