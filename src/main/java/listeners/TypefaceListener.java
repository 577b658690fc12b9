package listeners;

/** A widget told of a change of the battery's level or charging state. */
public interface TypefaceListener {

    void onBatteryChanged();
}
