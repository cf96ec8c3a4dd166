package hk.gov.briravio.smartplay.mobile.utils

import hk.pelnodor.languagelib.LanguageType
import hk.pelnodor.languagelib.MultiLanguageUtil

class LanguageUtils {

    /**
     * Maps Flutter's language code to a LanguageType: "en…" English, "zh_CN" or "zh-Hans…"
     * simplified Chinese, any other "zh…" traditional Chinese, anything else the system language.
     */
    fun setLanguage(code: String) {
        val type = when {
            code.startsWith("en") -> LanguageType.LANGUAGE_EN
            code == "zh_CN" || code.startsWith("zh-Hans") -> LanguageType.LANGUAGE_CHINESE_SIMPLIFIED
            code.startsWith("zh") -> LanguageType.LANGUAGE_CHINESE_TRADITIONAL
            else -> LanguageType.LANGUAGE_FOLLOW_SYSTEM
        }
        MultiLanguageUtil.getInstance().updateLanguage(type)
    }
}
