/*
 * Joins three strings in order. A null argument shows up as the text "null".
 */
package util;

/**
 * String helpers.
 */
public final class StringUtils {

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
