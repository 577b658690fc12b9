/*
 * Two public, writable statics, so a change made by any code is seen by every later reader.
 */
package config;

/** Look of the gauges: frame colour (hex digits without '#') and corner radius in px. */
public final class Constants {

    public static String colorHex = "9e9e9e";
    public static float cornerRadius = 24f;
}
