package listeners;

/** A widget told of a date change (the system's date, time or time zone was changed). */
public interface TimeListener {

    void onDateChanged();
}
