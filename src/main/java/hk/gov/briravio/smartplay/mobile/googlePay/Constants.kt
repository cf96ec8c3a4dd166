/*
 * Fixed settings read when building Google Pay requests: accepted card networks and authentication
 * methods, direct-tokenization parameters, shipping countries, wallet environment, and the HK
 * country and HKD currency codes.
 */
package hk.gov.briravio.smartplay.mobile.googlePay

import com.google.android.gms.wallet.WalletConstants

class Constants {
    companion object{
        /**
         * Each entry is copied into a JSON array in the card payment method, so spellings must
         * match the network names that Google Pay accepts.
         */
        val SUPPORTED_NETWORKS = listOf(
            "MASTERCARD",
            "VISA"
        )

        val SUPPORTED_METHODS = listOf(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS"
        )

        /**
         * The public key used for encrypting payment data with direct tokenization.
         */
        const val DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME"

        val SHIPPING_SUPPORTED_COUNTRIES = listOf("HK")

        /**
         * The parameters used for direct tokenization.
         */
        val DIRECT_TOKENIZATION_PARAMETERS = mapOf(
            "protocolVersion" to "ECv2",
            "publicKey" to DIRECT_TOKENIZATION_PUBLIC_KEY
        )

        const val PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION

        const val COUNTRY_CODE = "HK"

        const val CURRENCY_CODE = "HKD"
    }

}
