package hk.gov.briravio.smartplay.mobile

import android.app.Activity
import android.widget.TextView

import com.google.android.gms.wallet.PaymentsClient

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    private fun pay(host: Host, paymentDto: Map<String, Any>) =
        host.call("MethodFlutterPaymentEvent", mapOf("language" to "en", "paymentDto" to paymentDto))

    private fun googlePay(host: Host, vararg amounts: String): JSONObject {
        pay(host, mapOf("paymentMethod" to "GOOGLE_PAY", "order" to amounts.map { mapOf("amount" to it) }))
        val request = ShadowLog.getLogsForTag("PaymentsClient").last().msg.substringAfter("request ")
        return JSONObject(request).getJSONObject("transactionInfo")
    }

    @Test
    fun googlePayRepliesWithThePaymentData() {
        val host = Host()
        val transaction = googlePay(host, "12.50", "3.00")
        assertEquals("15.50", transaction.getString("totalPrice"))
        assertEquals("HKD", transaction.getString("currencyCode"))
        assertEquals(false, (host.events.last() as Map<*, *>)["success"])
        assertEquals(listOf<Any>(), host.replies)

        PaymentsClient.setNextPaymentData("""{"apiVersion":2,"apiVersionMinor":0,"paymentMethodData":
            {"type":"CARD","tokenizationData":{"type":"PAYMENT_GATEWAY","token":"{\"signature\":\"MEUC\"}"}}}""")
        assertEquals("20.28", googlePay(host, "19.99", "0.29").getString("totalPrice"))
        assertEquals(mapOf("success" to true, "paymentData" to mapOf("data" to mapOf("signature" to "MEUC"), "version" to "2")),
            host.replies.single())
    }

    @Test
    fun fpsResultsAreSentAsEvents() {
        val host = Host()
        val fps = mapOf("paymentMethod" to "FPS", "fpsqrcodeurl" to "https://fps.example/qr/81")
        pay(host, fps)
        val intent = shadowOf(host.activity).nextStartedActivityForResult.intent
        assertEquals("hk.com.hkicl", intent.action)
        assertEquals("https://fps.example/qr/81", intent.getStringExtra("url"))
        host.events.clear()
        shadowOf(host.activity).receiveResult(intent, Activity.RESULT_OK, null)
        pay(host, fps)
        shadowOf(host.activity).receiveResult(intent, Activity.RESULT_CANCELED, null)
        pay(host, fps)
        host.controller.pause().resume()
        assertEquals(listOf(mapOf("fps" to 1), mapOf("fps" to 0), mapOf("fps" to 2)), host.events)
    }

    @Test
    fun fpsWithoutAnAppShowsTheError() {
        val host = Host()
        shadowOf(host.app).checkActivities(true)
        pay(host, mapOf("paymentMethod" to "FPS", "fpsqrcodeurl" to "https://fps.example/qr/81"))
        assertEquals(host.app.getString(R.string.fpsapp_error),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.showId).text)
        host.dismissTips()
    }

    @Test
    fun playServicesAreMissingUnderRobolectric() {
        assertEquals(false, Host().call("methodIsHaveGSF"))
    }
}
