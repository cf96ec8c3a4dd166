/*
 * Reads a whole JSON array from an app asset or a raw resource, joining all of its lines into one
 * string before parsing it.
 */
package hk.gov.briravio.smartplay.mobile.googlePay.util

import android.content.Context

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.stream.Collectors

import org.json.JSONArray

class Json {

    companion object{
        fun readFromFile(context: Context, fileName: String): JSONArray {
            // Any failure, such as a missing file or text that is not a JSON array, returns an
            // empty JSONArray instead of throwing.
            return try {
                val inputStream: InputStream = context.assets.open(fileName)
                readFromInputStream(inputStream)
            } catch (e: Exception) {
                JSONArray()
            }
        }

        fun readFromResources(context: Context, resource: Int): JSONArray {
            return try {
                val inputStream = context.resources.openRawResource(resource)
                readFromInputStream(inputStream)
            } catch (e: Exception) {
                JSONArray()
            }
        }

        private fun readFromInputStream(inputStream: InputStream) : JSONArray {
            // The lines are joined with no separator, so line breaks are dropped, and use closes
            // the reader and its stream.
            val str = BufferedReader(InputStreamReader(inputStream)).use { it.lines().collect(Collectors.joining()) }
            return JSONArray(str)
        }
    }
}
