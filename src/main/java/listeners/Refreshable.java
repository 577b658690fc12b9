package listeners;

/** A widget told when the weather kept in the settings changes. */
public interface Refreshable {

    void onWeatherUpdated();
}
