/*
 * Immutable holder of one time zone id for the world-clock list.
 */
package timezone;

/**
 * A time zone of the world-clock list, by its id (as in java.util.TimeZone).
 */
public final class TimezoneItem {

	public final String timezoneId;

	public TimezoneItem(String timezoneId) {
		this.timezoneId = timezoneId;
	}
}
