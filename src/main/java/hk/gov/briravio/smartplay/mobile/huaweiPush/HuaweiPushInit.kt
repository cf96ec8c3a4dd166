/*
 * Requests the device's HMS anonymous ID (AAID) asynchronously and, once that succeeds, fetches a
 * push token on a background thread and saves it in shared preferences under "flutter.FCMToken".
 * huaweiPushInit is the entry point, and getToken is reached only from its success listener.
 * Failures at either stage are logged and never rethrown.
 */
package hk.gov.briravio.smartplay.mobile.huaweiPush

import android.content.Context
import android.util.Log

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.aaid.entity.AAIDResult
import com.huawei.hms.common.ApiException

import hk.gov.briravio.smartplay.mobile.utils.SharePreferencesUtils

class HuaweiPushInit {

    val TAG = "huawei push"

    fun huaweiPushInit(context: Context) {
        try {
            val instance = HmsInstanceId.getInstance(context)
            val aaid = instance.aaid

            aaid.addOnSuccessListener(OnSuccessListener<AAIDResult> { result -> // 获取aaid返回值
                    Log.i(">>>>>>>>>>>>AAIDResult:", "getAAID success:" + result.id)
                    // The token request starts only after the AAID lookup succeeds; the AAID value
                    // itself is only logged.
                    getToken(context);

            }).addOnFailureListener(OnFailureListener { e ->
                // 获取aaid异常
                Log.e(">>>>>>>>>>>>onFailure:", "getAAID failed:" + e);
            })

        } catch (e: Exception) {
            e.message?.let { Log.e(">>>>>>>>>>>>catch :", it) }
        }

    }

    /**
     * HMS getToken is a blocking call, so it runs on a new thread instead of the listener's
     * thread.
     */
    private fun getToken(context: Context) {
        // 创建一个新线程
        object : Thread() {
            override fun run() {
                try {
                    val appId = "YOUR_HUAWEI_APP_ID"
                    val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                    Log.i(TAG, "get token")
                    SharePreferencesUtils.saveString(context, "flutter.FCMToken", token)
                } catch (e: ApiException) {
                    Log.e(TAG, "get token failed,$e")
                }
            }
        }.start()


    }
}
