/*
 * Reads and writes the launcher's SharedPreferences through Launcher.instance, looking up each key
 * from a string resource at the time of the call. Weather values are stored as strings, and the
 * temperature getters parse them to int, so callers of setPreference must store whole-number text.
 */
package core;

import android.content.SharedPreferences;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

/**
 * The launcher's settings ("launcher" preferences), with the weather kept there: its unit, place,
 * condition and temperatures in Celsius. Nothing downloads weather; the values are whatever was
 * stored under the weather keys, and every getter reads the current value.
 */
public final class WeatherData {

    /** The running launcher's settings. */
    public SharedPreferences prefs() {
        return Launcher.instance.prefs;
    }

    private String read(int keyResId, String defaultValue) {
        // Keys come from string resources, so Launcher.instance must exist before any read.
        return prefs().getString(Launcher.instance.getString(keyResId), defaultValue);
    }

    /** Writes a setting under the key its string resource names; WidgetUtils.commitPrefs() saves it to disk. */
    public void putBoolean(int keyResId, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putBoolean(Launcher.instance.getString(keyResId), value).apply();
    }

    public void setPreference(int keyResId, String value) {
        prefs().edit().putString(Launcher.instance.getString(keyResId), value).apply();
    }

    /** "C" for Celsius; any other unit is shown converted to Fahrenheit. */
    public String getUnit() {
        return read(R.string.pref_key__weather_unit, "C");
    }

    public String getLocation() {
        return read(R.string.pref_key__weather_location, "");
    }

    public String getCondition() {
        return read(R.string.pref_key__weather_condition, "");
    }

    public int getTemperature() {
        // Parses on every call: a missing key gives 0, but a stored non-integer such as "21.5"
        // throws NumberFormatException.
        return Integer.parseInt(read(R.string.pref_key__weather_temperature, "0"));
    }

    public int getMaxTemperature() {
        return Integer.parseInt(read(R.string.pref_key__weather_max_temperature, "0"));
    }

    public int getMinTemperature() {
        return Integer.parseInt(read(R.string.pref_key__weather_min_temperature, "0"));
    }
}
