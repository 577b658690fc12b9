/*
 * Keeps one static registry of attached widgets and one receiver that serves them all. The first
 * attach for an application context registers the receiver for the system broadcasts and on the
 * launcher settings. The last detach unregisters both and clears the context, so a later attach
 * registers again. Both callbacks walk a copy of the registry and reach each widget through the
 * listener interfaces it implements.
 */
package widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.timeflow.timevistalauncher.Launcher;

import java.util.ArrayList;
import java.util.List;

import listeners.Refreshable;
import listeners.TickListener;
import listeners.Tickable;
import listeners.TimeListener;
import listeners.TypefaceListener;

/**
 * Hands the system's time tick, time, date and time zone changes and battery changes, and changes
 * of the weather kept in the settings (keys "weather_..."), to the widgets attached to a window
 * that implement the listener for them, and the part of the day to every widget on each tick. It is
 * registered while any widget is attached.
 */
final class WidgetEvents extends BroadcastReceiver implements SharedPreferences.OnSharedPreferenceChangeListener {

    static final WidgetEvents receiver = new WidgetEvents();
    static final List<BaseWidgetView> widgets = new ArrayList<>();
    /** The application the receiver is registered with, and its settings. */
    static Context context;
    static SharedPreferences prefs;

    static void attach(BaseWidgetView widget) {
        Context app = widget.getContext().getApplicationContext();
        // A different application context drops the widgets kept for the old one and registers
        // afresh; the same context only appends the widget.
        if (context != app) {
            widgets.clear();
            context = app;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            app.registerReceiver(receiver, filter);
            prefs = app.getSharedPreferences("launcher", Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(receiver);
        }
        widgets.add(widget);
    }

    static void detach(BaseWidgetView widget) {
        widgets.remove(widget);
        // The context check stops a second detach on an empty list from unregistering again, which
        // Context.unregisterReceiver would reject for an unregistered receiver.
        if (widgets.isEmpty() && context != null) {
            context.unregisterReceiver(receiver);
            prefs.unregisterOnSharedPreferenceChangeListener(receiver);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once per broadcast, before the loop, so every widget gets the same part of the day;
        // Launcher.instance must already be set.
        String dayPhase = Launcher.instance.getDayPhase();
        // Iterating a copy lets a callback attach or detach widgets without breaking the loop.
        for (BaseWidgetView widget : new ArrayList<>(widgets)) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                if (widget instanceof TypefaceListener) {
                    ((TypefaceListener) widget).onBatteryChanged();
                }
                continue;
            }
            // A tick, or a new time or zone, moves the time shown; a new date only the date.
            if (!Intent.ACTION_DATE_CHANGED.equals(action)) {
                widget.onLabelChanged(dayPhase);
                // A widget that is both Tickable and a TickListener gets a single onTick, as a
                // Tickable.
                if (widget instanceof Tickable) {
                    ((Tickable) widget).onTick();
                } else if (widget instanceof TickListener) {
                    ((TickListener) widget).onTick();
                }
            }
            // Time, zone and date changes reach onDateChanged but a plain tick does not, so a zone
            // change moves both the time and the date.
            if (!Intent.ACTION_TIME_TICK.equals(action) && widget instanceof TimeListener) {
                ((TimeListener) widget).onDateChanged();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key == null || !key.startsWith("weather_")) {
            return;
        }
        for (BaseWidgetView widget : new ArrayList<>(widgets)) {
            if (widget instanceof Refreshable) {
                ((Refreshable) widget).onWeatherUpdated();
            }
        }
    }
}
