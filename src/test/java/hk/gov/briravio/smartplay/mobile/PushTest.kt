package hk.gov.briravio.smartplay.mobile

import android.os.Bundle

import com.google.firebase.messaging.RemoteMessage

import hk.gov.briravio.smartplay.mobile.googlePush.MyFirebaseMessagingService
import hk.gov.briravio.smartplay.mobile.huaweiPush.HuaweiPushService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun firebaseTokenIsStoredAndSentToFlutter() {
        val host = Host()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onNewToken("a")
        service.onNewToken("b")
        assertEquals("b", host.preferences()["flutter.FCMToken"])
        assertEquals(listOf(mapOf("fcmToken" to "a"), mapOf("fcmToken" to "b")), host.events.takeLast(2))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "Court 2 is free")
        }))
        assertTrue(logs("MyFirebaseMsgService").contains("Message Notification Body: Court 2 is free"))
    }

    @Test
    fun huaweiDevicesStoreAPushToken() {
        ShadowBuild.setBrand("HUAWEI")
        val host = Host()
        for (i in 0 until 50) {
            if (host.preferences()["flutter.FCMToken"] != null) break
            Thread.sleep(100)
        }
        assertTrue((host.preferences()["flutter.FCMToken"] as String).matches(Regex("[0-9a-f]{64}")))
    }

    @Test
    fun otherBrandsStoreNoHuaweiToken() {
        ShadowBuild.setBrand("google")
        val host = Host()
        Thread.sleep(300)
        assertNull(host.preferences()["flutter.FCMToken"])
    }

    @Test
    fun huaweiServiceStoresTokensAndLogsMessages() {
        val host = Host()
        val service = Robolectric.setupService(HuaweiPushService::class.java)
        service.onNewToken("hms-token")
        assertEquals("hms-token", host.preferences()["flutter.FCMToken"])
        service.onMessageReceived(com.huawei.hms.push.RemoteMessage(Bundle().apply { putString("from", "hms") }))
        assertTrue(logs(">>>>>>>>>huaweiPush: ").last().startsWith("getCollapseKey"))
        service.onMessageReceived(com.huawei.hms.push.RemoteMessage(Bundle().apply {
            putBundle("notification", Bundle().apply { putString("title", "Booked"); putString("body", "Court 2") })
        }))
        val notificationLog = logs(">>>>>>>>>huaweiPush: ").last()
        assertTrue(notificationLog, notificationLog.contains("getTitle: Booked") && notificationLog.contains("getBody: Court 2"))
    }
}
