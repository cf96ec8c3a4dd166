package hk.gov.briravio.smartplay.mobile

import android.content.Intent
import android.net.Uri

import com.alibaba.fastjson.JSON

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: mvn -q test -Dtest=AppStart -Dmethod=<method> -Dargs='<JSON object>' [-Dlink=<uri>].
 * Starts MainActivity, prints each event on "EventChannel", sends the one call and prints its
 * reply, the activities the app started and the Flutter preferences.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val link = System.getProperty("link")
        val host = Host(link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
        println("started MainActivity")
        val method = System.getProperty("method")
        if (method != null) {
            val args = System.getProperty("args")?.let { JSON.parseObject(it) }
            host.call(method, args)
            host.replies.forEach { println("reply: $it") }
        }
        host.events.forEach { println("event: $it") }
        generateSequence { shadowOf(host.activity).nextStartedActivity }.forEach { println("started: $it") }
        println("FlutterSharedPreferences: ${host.preferences()}")
    }
}
