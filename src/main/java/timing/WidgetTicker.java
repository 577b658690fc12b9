/*
 * Dispatches on taskId to refresh one of several calendar, clock and weather widgets, casting
 * target to the class that belongs to that id. Each case checks the widget's own attached or
 * detached flag first, so a runnable left queued after the widget leaves the window does nothing.
 * Case 21 is the only one that posts again: it queues the analog clock's ticker at the next whole
 * second, until detached is set. A target of another class throws ClassCastException.
 */
package timing;

/**
 * Runnable whose taskId picks the widget class that target is cast to and what is refreshed on
 * it, as app.weather.WeatherTask does: one refresh posted after attach, or a clock's tick that
 * reposts itself at the next whole second until the widget stops it.
 */
public final class WidgetTicker implements Runnable {

    public final int taskId;

    public final Object target;

    public WidgetTicker(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // The ids handled here, 18 to 29, do not overlap ClockTicker's 1 to 9.
        switch (taskId) {
            case 28: {
                app.weather.CalendarWidget self = (app.weather.CalendarWidget) target;
                if (self.attached) {
                    self.updateTexts();
                    self.invalidate();
                }
                break;
            }
            case 29: {
                app.weather.DigitalClockWidget self = (app.weather.DigitalClockWidget) target;
                if (self.attached) {
                    self.updateTime();
                    self.invalidate();
                }
                break;
            }
            case 26: {
                app.clockwidget.WeatherView self = (app.clockwidget.WeatherView) target;
                if (self.attached) {
                    self.updateData();
                    self.invalidate();
                }
                break;
            }
            case 18: {
                // ClockTicker's id 5 handles this same class but checks pendingRefresh instead of
                // attachedWindow.
                app.widgets.CalendarWidget self = (app.widgets.CalendarWidget) target;
                if (self.attachedWindow) {
                    // It redraws the widget itself while attachedWindow is set.
                    self.onDateChanged();
                }
                break;
            }
            case 19: {
                app.widgets.DigitalClockWidget self = (app.widgets.DigitalClockWidget) target;
                if (self.attached) {
                    self.updateTime();
                    self.invalidate();
                }
                break;
            }
            case 20: {
                app.widgets.WeatherWidget self = (app.widgets.WeatherWidget) target;
                if (self.attached) {
                    self.updateWeather();
                    self.invalidate();
                }
                break;
            }
            case 27: {
                widget.calendar.DateWidget self = (widget.calendar.DateWidget) target;
                // This class records being on screen in isAddedToWindow.
                if (self.isAddedToWindow) {
                    self.updateMonthFields();
                    self.invalidate();
                }
                break;
            }
            case 21: {
                app.widget.AnalogClockView self = (app.widget.AnalogClockView) target;
                // Runs until the view sets detached, which ends the once-a-second loop.
                if (!self.detached) {
                    // The formats are rebuilt every second before the redraw.
                    self.initFormats();
                    self.invalidate();
                    long now = android.os.SystemClock.uptimeMillis();
                    // From uptime 5999 it posts at 6000, 1 ms later. From 6000 it posts at 7000.
                    self.handler.postAtTime(self.ticker, now + (1000 - now % 1000));
                }
                break;
            }
            case 22: {
                app.widget.CalendarWidget self = (app.widget.CalendarWidget) target;
                if (self.attached) {
                    self.refreshDate();
                    self.invalidate();
                }
                break;
            }
            case 23: {
                // ClockTicker's id 6 drives this same class but checks attachedSecond. This id
                // checks attached.
                app.widget.WeatherWidget self = (app.widget.WeatherWidget) target;
                if (self.attached) {
                    self.updateTexts();
                    self.invalidate();
                }
                break;
            }
            default:
                break;
        }
    }
}
