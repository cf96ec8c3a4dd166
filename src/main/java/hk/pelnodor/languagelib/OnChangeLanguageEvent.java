/*
 * Holds a single int language type in a small mutable object, set at construction.
 */
package hk.pelnodor.languagelib;

public class OnChangeLanguageEvent {

    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
