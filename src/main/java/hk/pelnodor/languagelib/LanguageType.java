package hk.pelnodor.languagelib;

/**
 * Plain int codes 0 to 3, where 0 means follow the system language.
 */
public class LanguageType {

    /**
     * Follow the system language.
     */
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;
    /**
     * The English.
     */
    public static final int LANGUAGE_EN = 1;
    /**
     * The Simplified Chinese.
     */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;
    /**
     * The Traditional Chinese.
     */
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 3;

}
