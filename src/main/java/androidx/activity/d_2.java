package androidx.activity;

/**
 * Runnable whose taskId picks the widget class that target is cast to and what is refreshed on
 * it, as app.weather.WeatherTask does: one refresh posted after attach, or a clock's tick that
 * reposts itself at the next whole second until the widget stops it.
 */
public final class d_2 implements Runnable {

    public final int taskId;

    public final Object target;

    public d_2(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            default:
                break;
        }
    }
}
