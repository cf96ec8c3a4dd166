package hk.gov.briravio.smartplay.mobile.utils

import android.content.Context

import com.aliyun.TigerTally.TigerTallyAPI

/**
 * Holds no state: the anti-bot SDK keeps it, so Instance and a new object act alike.
 */
class AliYunWAFUtils {

    companion object {
        val Instance = AliYunWAFUtils()
    }

    fun initAliYunWAF(context: Context) {
        TigerTallyAPI.init(context, "YOUR_ALIYUN_APP_KEY", TigerTallyAPI.CollectType.DEFAULT)
    }

    fun getAliYunToken(body: String): String {
        return TigerTallyAPI.vmpSign(1, body.toByteArray(Charsets.UTF_8))
    }
}
