package hk.gov.briravio.smartplay.mobile.googlePay.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient

import hk.gov.briravio.smartplay.mobile.googlePay.util.PaymentsUtil

class CheckoutViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentsClient: PaymentsClient = PaymentsUtil.createPaymentsClient(application)

    private val _canUseGooglePay = MutableLiveData<Boolean>()

    /**
     * Whether the payments client can pay with the cards PaymentsUtil allows; false when the
     * readiness request could not be built.
     */
    val canUseGooglePay: LiveData<Boolean> = _canUseGooglePay

    init {
        val isReadyToPayJson = PaymentsUtil.isReadyToPayRequest
        if (isReadyToPayJson == null) {
            _canUseGooglePay.value = false
        } else {
            paymentsClient.isReadyToPay(IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()))
                .addOnCompleteListener { task ->
                    _canUseGooglePay.value = task.isSuccessful && task.result == true
                }
        }
    }

    /**
     * The task that loads payment data for priceCents, or null when the request could not be
     * built.
     */
    fun getLoadPaymentDataTask(priceCents: Long): Task<PaymentData>? {
        val paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(priceCents) ?: return null
        return paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(paymentDataRequestJson.toString()))
    }
}
