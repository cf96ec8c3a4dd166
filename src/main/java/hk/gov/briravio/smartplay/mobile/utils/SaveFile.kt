package hk.gov.briravio.smartplay.mobile.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.FileOutputStream

class SaveFile {

    /**
     * Saves the image under Pictures/<folderName> and replies "0" once the bytes are written, "1"
     * when they are not.
     */
    fun saveImageToGallery(context: Context, imageData: ByteArray, folderName: String, result: MethodChannel.Result) {
        val fileName = "${System.currentTimeMillis()}.png"
        val saved = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folderName")
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                val output = uri?.let { context.contentResolver.openOutputStream(it) }
                if (output == null) {
                    false
                } else {
                    output.use { it.write(imageData) }
                    true
                }
            } else {
                val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
                folder.mkdirs()
                val file = File(folder, fileName)
                FileOutputStream(file).use { it.write(imageData) }
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        result.success(if (saved) "0" else "1")
    }

    /**
     * Copies the file at from to to, making to's folder when missing. True once the bytes stand at
     * to; false on any failure.
     */
    fun copyFile(from: String, to: String): Boolean {
        return try {
            val target = File(to)
            target.parentFile?.mkdirs()
            File(from).copyTo(target, overwrite = true)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
