/*
 * Dispatches on taskId to refresh one of several clock, calendar, battery and weather widgets,
 * casting target to the class that belongs to that id. Each case first checks the widget's own
 * live flag, so a runnable still queued after the widget stopped does nothing. Case 7 is the only
 * one that posts again: it queues the widget's tick runnable at the next whole second of uptime.
 * The id and target must match, or the cast throws ClassCastException.
 */
package timing;

/**
 * Runnable whose taskId picks the widget class that target is cast to and what is refreshed on
 * it, as app.weather.WeatherTask does: one refresh posted after attach, or a clock's tick that
 * reposts itself at the next whole second until the widget stops it.
 */
public final class ClockTicker implements Runnable {

    public final int taskId;

    public final Object target;

    public ClockTicker(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 1: {
                app.clockwidget2.DateWidget self = (app.clockwidget2.DateWidget) target;
                // Skips the work once the widget is no longer active, so a late post is harmless.
                if (self.active) {
                    self.updateText();
                    self.invalidate();
                }
                break;
            }
            case 8: {
                app.widget5.CalendarWidgetView self = (app.widget5.CalendarWidgetView) target;
                if (self.attached) {
                    self.updateDate();
                    self.invalidate();
                }
                break;
            }
            case 9: {
                app.widget5.DigitalClockWidgetView self = (app.widget5.DigitalClockWidgetView) target;
                if (self.attached) {
                    self.onTick();
                }
                break;
            }
            case 5: {
                app.widgets.CalendarWidget self = (app.widgets.CalendarWidget) target;
                if (self.pendingRefresh) {
                    // It redraws the widget itself while pendingRefresh is set.
                    self.onDateChanged();
                }
                break;
            }
            case 2: {
                app.widget2.BatteryView self = (app.widget2.BatteryView) target;
                if (self.attached) {
                    // The battery level is truncated to an int before it is stored and drawn.
                    self.level = (int) common.WidgetUtils.getBatteryLevel(self.context);
                    self.invalidate();
                }
                break;
            }
            case 3: {
                app.widget2.CalendarView self = (app.widget2.CalendarView) target;
                if (self.attached) {
                    self.updateDate();
                    self.invalidate();
                }
                break;
            }
            case 4: {
                app.widget2.DigitalClockView self = (app.widget2.DigitalClockView) target;
                if (self.attached) {
                    self.updateTime();
                    self.invalidate();
                }
                break;
            }
            case 6: {
                app.widget.WeatherWidget self = (app.widget.WeatherWidget) target;
                if (self.attachedSecond) {
                    self.updateTexts();
                    self.invalidate();
                }
                break;
            }
            case 7: {
                app.widget4.DigitalClockWidget self = (app.widget4.DigitalClockWidget) target;
                // This case runs unless paused is set, the opposite of the attached checks used
                // elsewhere.
                if (!self.paused) {
                    // Settings, battery, date and time are all read again before a single redraw.
                    self.syncSettings();
                    self.updateBattery();
                    self.updateDate();
                    self.updateTime();
                    self.invalidate();
                    long now = android.os.SystemClock.uptimeMillis();
                    // now % 1000 is the part of the current second already gone. At 12345 ms it
                    // posts at 13000, 655 ms later; at exactly 13000 it posts a full second ahead.
                    // Handler.postAtTime counts in the same uptimeMillis clock.
                    self.handler.postAtTime(self.tick, now + (1000 - now % 1000));
                }
                break;
            }
            default:
                break;
        }
    }
}
