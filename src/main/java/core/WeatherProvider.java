/*
 * Creates one shared instance on first use, pairing the WeatherData accessor with the launcher's
 * icon map.
 */
package core;

/**
 * The app-wide holder of the launcher's settings store: its one WeatherData lives as long as the
 * app, so widgets keep it from their constructor and read it again on each update.
 */
public final class WeatherProvider {

    private static WeatherProvider instance;

    public final WeatherData data = new WeatherData();
    /** The app icons the drawer draws, by component key: the launcher's icon cache. */
    public final java.util.Map<String, android.graphics.Bitmap> bitmapCache = com.timeflow.timevistalauncher.Launcher.iconCache;

    public static WeatherProvider getInstance() {
        // Created on the first call and returned unchanged afterwards.
        if (instance == null) {
            instance = new WeatherProvider();
        }
        return instance;
    }
}
