/*
 * buildUrl throws UnsupportedOperationException for every input and never returns, so each caller
 * has to catch it.
 */
package app.util;

/**
 * Turns the launcher's encoded links into URLs. The links are hidden by an encoding whose
 * decoding is not part of this source: no link is decoded, so building one fails and the caller
 * logs it.
 */
public final class LinkUtils {

    public static String buildUrl(String encoded) {
        throw new UnsupportedOperationException("The link is kept encoded; its decoding is not part of this source");
    }
}
