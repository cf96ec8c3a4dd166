package hk.gov.briravio.smartplay.mobile.googlePay

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import com.alibaba.fastjson.JSON
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.PaymentData

import hk.gov.briravio.smartplay.mobile.FlutterEventChannel
import hk.gov.briravio.smartplay.mobile.googlePay.viewmodel.CheckoutViewModel

import io.flutter.plugin.common.MethodChannel

import org.json.JSONException
import org.json.JSONObject

/**
 * Bridges Flutter to Google Pay: a successful payment answers through methodResult, while failures
 * and cancellations go out as FlutterEventChannel events.
 */
class GooglePayInit(private var activity: ComponentActivity) {

    /**
     * setMethodResult must be called before a payment succeeds, or handlePaymentSuccess throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var methodResult: MethodChannel.Result

    fun setMethodResult(methodResult: MethodChannel.Result) {
        this.methodResult = methodResult
    }

    private lateinit var model: CheckoutViewModel

    /**
     * Registered at construction because activity result callbacks must be registered before the
     * activity reaches STARTED. This receives the outcome of the resolution sheet launched below.
     */
    private val resolvePaymentForResult = activity.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->

        when (result.resultCode) {
            // RESULT_OK without data or PaymentData, and result codes other than OK and CANCELED,
            // send nothing to Flutter.
            Activity.RESULT_OK ->
                result.data?.let { intent ->
                    PaymentData.getFromIntent(intent)?.let(::handlePaymentSuccess)
                }

            Activity.RESULT_CANCELED -> {
                // The user cancelled the payment attempt
                failRequest("cancel")
            }
        }
    }

    private fun googlePayInit() {
        // Activity-scoped provider returns the same CheckoutViewModel on every request; the
        // previous request's observer is removed before this one's is added.
        model = ViewModelProvider(activity)[CheckoutViewModel::class.java]
        model.canUseGooglePay.removeObservers(activity)
        model.canUseGooglePay.observe(activity, ::setGooglePayAvailable)
    }

    fun googlePayRequest(paymentDto: Map<String, Any>)  {
        googlePayInit()
        // Order amounts are summed in cents, e.g. "12.50" and "3.00" give 1250 + 300 = 1550. An
        // empty order gives 0.
        var price: Long  = 0
        // paymentDto must hold an "order" list whose entries carry "amount" as a String; otherwise
        // these casts throw.
        val priceList = paymentDto["order"] as List<MutableMap<String, Any>>
        priceList.forEach {
            price += Math.round((it["amount"] as String).toDouble()*100)
        }
        // A null task means nothing further is reported from this method.
        val task = model.getLoadPaymentDataTask(price)

        // Handle the Tasks API response on the main thread via a listener.
        @Suppress("UNCHECKED_CAST")
        task?.addOnCompleteListener { completedTask ->
            if (completedTask.isSuccessful){
                handlePaymentSuccess(completedTask.result)
            }else{
                // A ResolvableApiException shows the payment sheet; its outcome arrives in
                // resolvePaymentForResult, not here.
                when (val exception = completedTask.exception) {
                    is ResolvableApiException -> resolvePaymentForResult.launch(
                        IntentSenderRequest.Builder(exception.resolution).build()
                    )
                    is ApiException -> {
                        // An ApiException without a message sends no event.
                        exception.message?.let {
                            handleError(
                                exception.statusCode,
                                it
                            )
                        }
                    }
                    else -> {
                        // Together with handleError this sends two failure events for the same
                        // error.
                        failRequest("Unexpected non API")
                        handleError(
                            CommonStatusCodes.INTERNAL_ERROR,
                            "Unexpected non API" +
                                    " exception when trying to deliver the task result to an activity!"
                        )
                    }
                }
            }
        }
    }

    /**
     * A failure is sent as an event with success=false; methodResult is not completed here.
     */
    private fun failRequest(message: String){
        val failureResult = mutableMapOf<String, Any>(
            "success" to false,
            "googlePayDidFinish" to message,
        )

        FlutterEventChannel.sendEventData(failureResult)
    }

    private fun setGooglePayAvailable(available: Boolean) {
    }

    /**
     * PaymentData response object contains the payment information, as well as any additional
     * requested information, such as billing and shipping address.
     *
     * @param paymentData A response object returned by Google after a payer approves payment.
     */
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        val paymentInformation: String = paymentData.toJson()

        try {
            val paymentMethodData =
                JSONObject(paymentInformation).getJSONObject("paymentMethodData")
            val paymentResult = mutableMapOf<String, Any>()
            // The token is itself a JSON document.
            val data = JSON.parseObject(paymentMethodData.getJSONObject("tokenizationData").getString("token"))
            paymentResult["data"] = data

            // apiVersion as returned in the response, e.g. 2 for the request built in
            // PaymentsUtil.
            val version = JSONObject(paymentInformation).getString("apiVersion")
            paymentResult["version"] = version

            val successResult = mutableMapOf<String, Any>(
                "success" to true,
                "paymentData" to paymentResult,
            )

            methodResult.success(successResult)

        } catch (error: JSONException) {
            // A missing key in the response ends here as a failure event.
            failRequest(error.message.toString())
        }
    }

    /**
     * Reports an error back to Flutter.
     *
     * @param statusCode will hold the value of any constant from CommonStatusCode or one of the
     * WalletConstants.ERROR_CODE_* constants.
     */
    private fun handleError(statusCode: Int, message: String) {
        // statusCode is not forwarded; only the message reaches Flutter.
        failRequest(message);
    }
}
