/*
 * Pairs a display name with a locale code; AppState builds one per entry of its two parallel
 * language arrays.
 */
package app.language;

/**
 * A language of the language list: its name and its code (as in a Locale).
 */
public final class LanguageItem {

    public final String name;
    public final String code;

    public LanguageItem(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
