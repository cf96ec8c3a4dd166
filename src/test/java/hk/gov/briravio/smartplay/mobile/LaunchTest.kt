package hk.gov.briravio.smartplay.mobile

import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launchLinkIsStoredForFlutter() {
        val host = Host(Intent(Intent.ACTION_VIEW, Uri.parse("smartplay://venue/7")))
        assertEquals("smartplay://venue/7", host.preferences()["flutter.appLinks"])
    }

    @Test
    fun runningIntentsSendLinksAndNotifications() {
        val host = Host()
        host.events.clear()
        host.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("smartplay://booking/3")))
        host.controller.newIntent(Intent().putExtra("msg", true).putExtra("title", "Booked"))
        assertEquals(mapOf("appLinks" to "smartplay://booking/3"), host.events[0])
        assertEquals(mapOf("Notification" to mapOf("title" to "Booked", "body" to "")), host.events[1])
    }

    @Test
    fun rootedDeviceGetsTheExitDialogOnResume() {
        Host()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        ShadowBuild.setTags("release-keys,test-keys")
        Host()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun languageCodeSetsTheActivityLocale() {
        val host = Host()
        host.call("OCRScan", mapOf("language" to "zh_HK"))
        assertEquals(Locale("zh", "HK"), host.activity.resources.configuration.locales[0])
        host.call("OCRScan", mapOf("language" to ""))
        assertEquals(Resources.getSystem().configuration.locales[0], host.activity.resources.configuration.locales[0])
    }
}
