package listeners;

/** A clock told of each minute's time tick and of a change of the time or time zone. */
public interface TickListener {

    void onTick();
}
