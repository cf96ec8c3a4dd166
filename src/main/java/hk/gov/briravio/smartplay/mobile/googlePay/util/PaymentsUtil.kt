package hk.gov.briravio.smartplay.mobile.googlePay.util

import android.content.Context
import android.os.Build
import android.util.Log

import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet

import hk.gov.briravio.smartplay.mobile.FlutterEventChannel
import hk.gov.briravio.smartplay.mobile.googlePay.Constants

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Contains helper static methods for dealing with the Payments API.
 */
class PaymentsUtil {
    companion object {
        val CENTS_IN_A_UNIT = BigDecimal(100)

        /**
         * Create a Google Pay API base request object with properties used in all requests.
         *
         * @return Google Pay base request object.
         * @throws JSONException
         */
        @Throws(JSONException::class)
        private fun getBaseRequest(): JSONObject {
            // Every request starts from apiVersion 2, apiVersionMinor 0.
            try {
                return JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
            } catch (e: JSONException) {
                // The JSONException(Throwable) constructor exists only from API 27, so older
                // devices fall back to an empty object instead of rethrowing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    throw JSONException(e)
                }
            }
            return JSONObject()
        }

        /**
         * Creates an instance of [PaymentsClient] for use in an [Context] using the
         * environment set in [Constants].
         *
         * @param context from which the client will be used.
         * @return a [PaymentsClient] from [Wallet.getPaymentsClient].
         */
        fun createPaymentsClient(context: Context): PaymentsClient {
            val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(Constants.PAYMENTS_ENVIRONMENT)
                .build()

            return Wallet.getPaymentsClient(context, walletOptions)
        }

        /**
         * Gateway Integration: Identify your gateway and your app's gateway merchant identifier.
         *
         *
         * The Google Pay API response will return an encrypted payment method capable of being charged
         * by a supported gateway after payer authorization.
         *
         * @return payment data tokenization for the CARD payment method.
         */
        private fun getGatewayTokenizationSpecification(): JSONObject {
            // This is the tokenization cardPaymentMethod uses, so the returned token is meant for
            // the "mpgs" gateway under gatewayMerchantId.
            return JSONObject(mapOf(
                "type" to "PAYMENT_GATEWAY",
                "parameters" to JSONObject(mapOf(
                    "gateway" to "mpgs",
                    "gatewayMerchantId" to "YOUR_GATEWAY_MERCHANT_ID"
                )))
            )
        }

        /**
         * Direct Integration: Uses Google Pay as a payment processor
         *
         * @return payment data tokenization for the CARD payment method.
         * @throws JSONException
         */
        @Throws(JSONException::class)
        private fun  getDirectTokenizationSpecification(): JSONObject {
            // DIRECT tokenization with protocol ECv2 and the public key from Constants.
            return JSONObject().also {
                it.put("type", "DIRECT")
                it.put("parameters", JSONObject(Constants.DIRECT_TOKENIZATION_PARAMETERS))
            }
        }

        /**
         * Card networks supported by your app and your gateway.
         *
         * @return allowed card networks
         */
        private val allowedCardNetworks: JSONArray
            get() = JSONArray(Constants.SUPPORTED_NETWORKS)

        /**
         * Card authentication methods supported by your app and your gateway.
         *
         * @return allowed card authentication methods
         */
        private val allowedCardAuthMethods: JSONArray
            get() = JSONArray(Constants.SUPPORTED_METHODS)

        /**
         * Describe the format of your supported payment methods.
         *
         * @return a CARD PaymentMethod object describing accepted cards.
         * @throws JSONException
         */
        @get:Throws(JSONException::class)
        private val baseCardPaymentMethod: JSONObject
            get() {
                // Built fresh on each access and without tokenizationSpecification.
                // isReadyToPayRequest uses it as is; cardPaymentMethod adds tokenization to its
                // own copy.
                val cardPaymentMethod = JSONObject()
                cardPaymentMethod.put("type", "CARD")
                val parameters = JSONObject()
                parameters.put("allowedAuthMethods", allowedCardAuthMethods)
                parameters.put("allowedCardNetworks", allowedCardNetworks)
                // Optionally, you can add billing address/phone number associated with a CARD payment method.
                parameters.put("billingAddressRequired", true)
                // FULL asks for the complete billing address, not just name, country and postal
                // code.
                val billingAddressParameters = JSONObject()
                billingAddressParameters.put("format", "FULL")
                parameters.put("billingAddressParameters", billingAddressParameters)
                cardPaymentMethod.put("parameters", parameters)
                return cardPaymentMethod
            }

        @get:Throws(JSONException::class)
        private val cardPaymentMethod: JSONObject
            get() {
                // Safe to mutate because baseCardPaymentMethod returns a new object each time, so
                // the tokenization never reaches isReadyToPayRequest.
                val cardPaymentMethod = baseCardPaymentMethod
                cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification())
                return cardPaymentMethod
            }

        /**
         * An object describing accepted forms of payment by your app, used to determine a viewer's
         * readiness to pay.
         *
         * @return API version and payment methods supported by the app.
         */
        val isReadyToPayRequest: JSONObject?
            get() {
                // On any failure a failure event is sent and null is returned instead of a
                // request.
                return try{
                    val isReadyToPayRequest = getBaseRequest()
                    isReadyToPayRequest
                        .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod))

                    isReadyToPayRequest
                }catch (e: Exception){
                    failRequest(e.message?: "")
                    Log.e(">>>>>>>getIsReadyToPayRequest:", e.message!!)

                    null
                }
            }

        /**
         * Provide Google Pay API with a payment amount, currency, and amount status.
         *
         * @return information about the requested payment.
         * @throws JSONException
         */
        @Throws(JSONException::class)
        private fun getTransactionInfo(price: String): JSONObject {
            return JSONObject().also {
                it.put("totalPrice", price)
                it.put("totalPriceStatus", "FINAL")
                it.put("currencyCode", Constants.CURRENCY_CODE)
            }
        }

        /**
         * Information about the merchant requesting payments.
         *
         * @return information about the merchant.
         * @throws JSONException
         */
        @Throws(JSONException::class)
        private fun getMerchantInfo(): JSONObject {
            return JSONObject().put("merchantName", "Example Merchant")
        }

        /**
         * An object describing information requested in a Google Pay payment sheet
         *
         * @return payment data expected by your app.
         */
        fun getPaymentDataRequest(priceCents: Long): JSONObject? {
            // The amount goes to Google Pay as a decimal string with two places, e.g. 1500 cents
            // becomes "15.00".
            val price = centsToString(priceCents)
            return try{
                val paymentDataRequest = getBaseRequest()
                // The card method here includes the gateway tokenization, unlike the readiness
                // request.
                paymentDataRequest.put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
                paymentDataRequest.put("transactionInfo", getTransactionInfo(price))
                paymentDataRequest.put("merchantInfo", getMerchantInfo())

                // An optional shipping address requirement is a top-level property of the PaymentDataRequest
                // JSON object.
                paymentDataRequest.put("shippingAddressRequired", false)

                // Restricts any shipping address to the countries in Constants; sent even though
                // shippingAddressRequired is false.
                val shippingAddressParameters = JSONObject()
                shippingAddressParameters.put("phoneNumberRequired", false)
                shippingAddressParameters.put("allowedCountryCodes", JSONArray(Constants.SHIPPING_SUPPORTED_COUNTRIES))
                paymentDataRequest.put("shippingAddressParameters", shippingAddressParameters)

                paymentDataRequest
            }catch (e: Exception){
                Log.e(">>>>>>>getPaymentDataRequest:", e.message!!)
                failRequest(e.message?: "fail")
                null
            }
        }

        /**
         * Same event shape as GooglePayInit.failRequest, so Flutter handles failures from both
         * places alike.
         */
        private fun failRequest(message: String){
            val failureResult = mutableMapOf<String, Any>(
                "success" to false,
                "googlePayDidFinish" to message,
            )

            FlutterEventChannel.sendEventData(failureResult)
        }

        /**
         * Converts cents to a string format accepted by [PaymentsUtil.getPaymentDataRequest].
         *
         * @param cents value of the transaction represented in 1/100 of the major unit
         */
        private fun centsToString(cents: Long): String {
            // The division by 100 is exact, and setScale(2) fixes the string to two decimal places.
            return BigDecimal(cents)
                .divide(CENTS_IN_A_UNIT)
                .setScale(2, RoundingMode.HALF_EVEN)
                .toString()
        }
    }
}
