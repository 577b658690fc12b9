package listeners;

/** A widget told of each minute's time tick and of a change of the time or time zone. */
public interface Tickable {

    void onTick();
}
