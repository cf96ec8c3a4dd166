package hk.pelnodor.languagelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen LanguageType in preferences and applies it to the context given to init.
 */
public class MultiLanguageUtil {

    private static final String PREFERENCES = "multi_language";
    private static final String KEY_LANGUAGE_TYPE = "language_type";

    private static MultiLanguageUtil instance;

    private final Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the context, so the latest activity's resources are the ones updated.
     */
    public static void init(Context context) {
        instance = new MultiLanguageUtil(context);
    }

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void updateLanguage(int languageType) {
        preferences().edit().putInt(KEY_LANGUAGE_TYPE, languageType).apply();
        setConfiguration();
    }

    public void setConfiguration() {
        Locale locale = getLanguageLocale(preferences().getInt(KEY_LANGUAGE_TYPE, LanguageType.LANGUAGE_FOLLOW_SYSTEM));
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale getLanguageLocale(int languageType) {
        switch (languageType) {
            case LanguageType.LANGUAGE_EN:
                return Locale.ENGLISH;
            case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                return new Locale("zh", "CN");
            case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                return new Locale("zh", "HK");
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }
}
