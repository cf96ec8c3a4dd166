/*
 * Robolectric tests that drive the app's Flutter method calls through Host.call and check what
 * reaches Android. Saves are checked from both ends of the content resolver: its recorded insert's
 * ContentValues for the target collection, and the bytes written to an output stream registered in
 * advance. Shares are checked through the activity that is started or the notification that is
 * posted, and SaveFile.copyFile is called directly. Each test makes its own Host, so no test sees
 * another's inserts, dialogs or notifications.
 */
package hk.gov.briravio.smartplay.mobile

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView

import hk.gov.briravio.smartplay.mobile.utils.SaveFile

import java.io.ByteArrayOutputStream
import java.io.File

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SaveShareTest {

    /** Robolectric has no MediaStore: the first insert without a provider answers <collection>/1. */
    private fun written(host: Host, collection: Uri): ByteArrayOutputStream {
        val output = ByteArrayOutputStream()
        // This must run before host.call, because the save writes its bytes during that call; a
        // stream registered later would receive nothing.
        shadowOf(host.app.contentResolver).registerOutputStream(Uri.parse("$collection/1"), output)
        return output
    }

    /**
     * single throws if no insert, or more than one, went to this collection, so a missing or
     * repeated save fails the test.
     */
    private fun inserted(host: Host, collection: Uri) =
        shadowOf(host.app.contentResolver).insertStatements.single { it.uri == collection }.contentValues

    @Test
    fun imageIsSavedUnderPicturesSmartPlay() {
        val host = Host()
        val image = byteArrayOf(-119, 80, 78, 71, 1, 2, 3)
        val output = written(host, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        assertEquals("0", host.call("MethodSaveImage", mapOf("imageData" to image)))
        assertEquals("Pictures/smartPlay", inserted(host, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertArrayEquals(image, output.toByteArray())
    }

    @Test
    fun pdfIsCopiedToDownloadsAndTheTipClosesItself() {
        val host = Host()
        // Each byte is its index cut to a byte, so values wrap past 127; index 200, for example,
        // is stored as -56.
        val pdf = File(host.app.cacheDir, "receipt.pdf").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val output = written(host, MediaStore.Downloads.EXTERNAL_CONTENT_URI)
        host.call("MethodSavePdf", mapOf("filePath" to pdf.path, "fileName" to "receipt.pdf", "language" to "en"))
        assertEquals("receipt.pdf", inserted(host, MediaStore.Downloads.EXTERNAL_CONTENT_URI)
            .getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertArrayEquals(pdf.readBytes(), output.toByteArray())
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(host.app.getString(R.string.successTips), dialog.findViewById<TextView>(R.id.showId).text)
        // This waits 5.5 s of real time and then lets host.idle run what is pending, so the check
        // below passes only if the tip closes itself within that span.
        Thread.sleep(5500)
        host.idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareTextStartsASendIntent() {
        val host = Host()
        host.call("MethodFlutterShareEvent", mapOf("shareText" to "Join me at the pool"))
        val send = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Join me at the pool", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun sharedFileNotificationViewsTheFile() {
        val host = Host()
        val pdf = File(host.app.filesDir, "ticket.pdf").apply { writeText("%PDF") }
        host.call("MethodFlutterShareFileEvent", mapOf("filePath" to pdf.path, "fileName" to "ticket.pdf"))
        val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification holds a PendingIntent, and its shadow gives back the Intent that the
        // PendingIntent would start.
        val view = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // Reading through the resolver shows that the view URI leads to the file's contents and
        // does not merely name the file.
        host.app.contentResolver.openInputStream(view.data!!)!!.use { assertEquals("%PDF", it.reader().readText()) }
    }

    @Test
    fun copyFileCopiesTheBytesOrAnswersFalse() {
        val dir = Host().app.cacheDir
        val from = File(dir, "a.bin").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The folder "new" does not exist yet, so a true result also means that copyFile made the
        // missing parent folder.
        val to = File(dir, "new/b.bin")
        assertTrue(SaveFile().copyFile(from.path, to.path))
        assertArrayEquals(from.readBytes(), to.readBytes())
        // A missing source gives false instead of throwing, and the target from the first copy is
        // left in place.
        assertFalse(SaveFile().copyFile(File(dir, "missing").path, to.path))
    }
}
