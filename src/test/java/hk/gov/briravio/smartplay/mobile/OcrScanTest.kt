package hk.gov.briravio.smartplay.mobile

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.view.ViewGroup

import com.kernal.passportreader.sdk.CardsCameraActivity
import com.kernal.passportreader.sdk.view.ViewfinderView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OcrScanTest {

    @Test
    fun scanRepliesWithTheRecognisedFields() {
        val host = Host()
        host.call("OCRScan", mapOf("language" to "en"))
        val started = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(CardsCameraActivity::class.java.name, started.intent.component!!.className)

        val camera = Robolectric.buildActivity(CardsCameraActivity::class.java, started.intent).setup().get()
        val content = camera.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(content.getChildAt(0) is ViewfinderView)
        camera.onCardRecognised(arrayOf("Name", "Number"), arrayOf("CHAN TAI MAN", "A123456(7)"),
            arrayOf("/scan/full.jpg", "/scan/crop.jpg"))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.performClick()
        assertTrue(camera.isFinishing)

        shadowOf(host.activity).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(mapOf("Name" to "CHAN TAI MAN", "Number" to "A123456(7)", "cropImagepath" to "/scan/crop.jpg"),
            host.replies.single())
    }

    @Test
    fun cancelledOrFailedScanStillReplies() {
        val host = Host()
        host.call("OCRScan", mapOf("language" to "en"))
        val started = shadowOf(host.activity).nextStartedActivityForResult
        val cancelled = Robolectric.buildActivity(CardsCameraActivity::class.java, started.intent).setup().get()
        cancelled.onBackPressed()
        shadowOf(host.activity).receiveResult(started.intent, shadowOf(cancelled).resultCode, shadowOf(cancelled).resultIntent)
        assertEquals(listOf(null), host.replies)

        host.call("OCRScan", mapOf("language" to "en"))
        val camera = Robolectric.buildActivity(CardsCameraActivity::class.java, started.intent).setup().get()
        camera.onRecogniseFailed("no card", "/scan/full.jpg")
        shadowOf(host.activity).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(listOf("error OCRScan: no card"), host.replies)
    }

    @Test
    fun deniedCameraOffersTheSettingsPage() {
        val host = Host(grant = false)
        host.call("OCRScan", mapOf("language" to "en"))
        val request = shadowOf(host.activity).lastRequestedPermission
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        val settings = shadowOf(host.activity).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals(Uri.fromParts("package", host.app.packageName, null), settings.data)
    }

    @Test
    fun landscapeIdCardFrame() {
        val view = ViewfinderView(RuntimeEnvironment.getApplication(), 0, 0)
        view.setIdcardType(1001)
        view.drawLine(Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)), 1000, 600, false)
        assertEquals(Rect(200, 94, 850, 505), view.frame)
    }

    @Test
    fun frameFromALayoutDraws() {
        val view = ViewfinderView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        view.draw(Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)))
        assertTrue(view.frame != null)
    }
}
