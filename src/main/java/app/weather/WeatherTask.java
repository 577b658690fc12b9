/*
 * Runs one of many widget refreshes or the launcher's app list load, chosen by an integer id
 * passed in with the target object. Each numbered case checks a lifecycle flag on its target,
 * pulls fresh time, date, battery or weather values into the target's fields and calls invalidate.
 * The second-ticking clock cases then post their own ticker again on the target's handler, aligned
 * to the next whole second. The fallback case lists launchable activities and fills shared label,
 * icon and key caches. It then drops hidden entries, sorts the rest and hands the list to the main
 * thread through a UiTask.
 */
package app.weather;

import helpers.IconPackLoader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.format.DateFormat;
import android.util.Log;

import com.timeflow.timevistalauncher.Launcher;

import tasks.UiTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import compare.ListComparator;

import app.weather2.BatteryView;
import app.weather2.CalendarView;
import app.weather2.WeatherWidget;

import app.clockwidget2.ClockWidget;
import widget.calendar.DateWidget;
import ui.weather.DateWeatherWidget;
import ui.weather.ClockView;
import app.widget3.AnalogClockView;
import app.widget4.BatteryClockWidget;
import app.widget5.BatteryWidgetView;
import app.widget5.ClockWidgetView;
import app.widget6.WeatherClockView;

import cache.BitmapCache;

import common.AppInfo;
import core.WeatherData;
import common.WidgetUtils;

import startup.StartupHelper;

/**
 * Runnable whose taskId picks the class that target is cast to, so the id and the object must
 * match or run() throws ClassCastException. Ticking clock cases repost themselves each second; the
 * others run once per post. Any id outside 0 to 24, or 12, 14 or 23, falls through to the app list
 * load.
 */
public final class WeatherTask implements Runnable {

    /**
     * Selects which switch branch run() takes, and so which type target has to be.
     */
    public final int taskId;

    /**
     * Widget view or cache that the chosen branch reads and updates. It is typed Object so that
     * one class can serve every branch.
     */
    public final Object target;

    public WeatherTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // dispatch by task id
        switch (taskId) {
            // Refreshes the weather text view only while it is attached. It does not post itself
            // again, so each refresh needs its own post, as in WeatherTextView.onAttachedToWindow.
            case 0: {
                WeatherTextView self = (WeatherTextView) target;
                if (self.attached) {
                    self.updateWeather();
                    self.invalidate();
                }
                break;
            }

            case 1: {
                ClockWidget self = (ClockWidget) target;
                // The detached flag ends the loop: once it is set, no new ticker is posted and the
                // chain stops after this run.
                if (!self.detached) {
                    self.updateTime();
                    self.invalidate();
                    // next full second
                    long now = SystemClock.uptimeMillis();
                    // Rounds up to the next multiple of 1000 ms. An uptime of 12345 gives 12345 +
                    // 655 = 13000. An uptime already on a boundary, such as 13000, gives 14000, so
                    // a tick is never scheduled for the current instant.
                    long next = now + (1000 - now % 1000);
                    // Posts the widget's own ticker field rather than this task, so the next tick
                    // runs whatever Runnable the widget stores there.
                    self.handler.postAtTime(self.ticker, next);
                }
                break;
            }

            // Like the other clock cases this one stops once the widget is detached.
            case 2: {
                DateWeatherWidget self = (DateWeatherWidget) target;
                if (!self.attached) break;
                self.refreshDate();
                // Weather fields are re-read from settings on every one-second tick, together with
                // the date.
                WeatherData w = self.settings;
                self.unit = w.getUnit();
                self.city = w.getLocation();
                self.condition = w.getCondition();
                self.temperatureValueInt = w.getTemperature();
                // Celsius values are shown as stored. Any other unit goes through
                // convertTemperature, including the max and min values.
                if ("C".equalsIgnoreCase(self.unit)) {
                    self.temperature = self.temperatureValueInt + "°" + self.unit;
                    self.maxTemp = w.getMaxTemperature() + "°" + self.unit;
                    self.minTemp = w.getMinTemperature() + "°" + self.unit;
                } else {
                    // Example: a stored 7 with unit F is shown as convertTemperature(7) followed
                    // by °F. The raw integer kept in temperatureValueInt stays unconverted.
                    self.temperature = WidgetUtils.convertTemperature(self.temperatureValueInt) + "°" + self.unit;
                    self.maxTemp = WidgetUtils.convertTemperature(w.getMaxTemperature()) + "°" + self.unit;
                    self.minTemp = WidgetUtils.convertTemperature(w.getMinTemperature()) + "°" + self.unit;
                }

                self.invalidate();
                long now = SystemClock.uptimeMillis();
                long next = now + (1000 - now % 1000);
                // Reposts at the next whole-second boundary, computed the same way as in case 1.
                self.handler.postAtTime(self.ticker, next);
                break;
            }

            // Cases 3 and 6 both drive ClockView but test different flags, isDetached here and
            // isStopped in case 6. The flag tested decides which lifecycle change ends that tick
            // loop.
            case 3: {
                ClockView self = (ClockView) target;
                if (!self.isDetached) {
                    self.updateTime();
                    self.invalidate();
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000 - now % 1000);
                    self.handler.postAtTime(self.tickTask, next);
                }
                break;
            }

            // Battery and calendar views run once per post and are gated on scheduled. When the
            // flag is false, the post does nothing.
            case 4: {
                BatteryView self = (BatteryView) target;
                if (self.scheduled) {
                    int lvl = (int) WidgetUtils.getBatteryLevel(self.context);
                    self.batteryLevel = lvl;
                    self.invalidate();
                }
                break;
            }

            case 5: {
                CalendarView self = (CalendarView) target;
                if (self.scheduled) {
                    self.month = WidgetUtils.formatDate("MMMM");
                    self.day = WidgetUtils.formatDate("dd");
                    self.weekday = WidgetUtils.formatDate("EEEE");
                    self.invalidate();
                }
                break;
            }

            case 6: {
                ClockView self = (ClockView) target;
                if (!self.isStopped) {
                    self.updateTime();
                    self.invalidate();

                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000 - now % 1000);
                    self.handler.postAtTime(self.tickTask, next);
                }
                break;
            }

            case 7: {
                WeatherWidget self = (WeatherWidget) target;
                // WeatherWidget refreshes only while its updating flag is set, and this case does
                // not post again.
                if (self.updating) {
                    self.updateTemperature();
                    self.invalidate();
                }
                break;
            }

            case 8: {
                // Ticks through createFormats rather than an updateTime call, then reposts
                // updateTask at the next whole second.
                AnalogClockView self = (AnalogClockView) target;
                if (!self.detached) {
                    self.createFormats();
                    self.invalidate();
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000 - now % 1000);
                    self.handler.postAtTime(self.updateTask, next);
                }
                break;
            }

            case 9: {
                // Fully qualified because a different BatteryView, from app.weather2, is imported
                // for case 4.
                app.widget3.BatteryView self = (app.widget3.BatteryView) target;
                if (self.attached) {
                    Context ctx = self.context;
                    self.percent = (int) WidgetUtils.getBatteryLevel(ctx);
                    self.charging = WidgetUtils.isCharging(ctx);
                    self.invalidate();
                }
                break;
            }

            case 10: {
                // Time, date and battery are all refreshed before a single invalidate, so one
                // redraw covers all three. This case does not post again.
                BatteryClockWidget self = (BatteryClockWidget) target;
                if (self.attached) {
                    self.updateTime();
                    self.updateDate();
                    self.updateBattery();
                    self.invalidate();
                }
                break;
            }

            case 11: {
                // The unqualified CalendarWidget resolves to this package's class, which is
                // distinct from app.clock2.CalendarWidget in case 15.
                CalendarWidget self = (CalendarWidget) target;
                if (self.attached) {
                    self.updateTexts();
                    self.invalidate();
                }
                break;
            }

            case 13: {
                // Cases 13 and 18 share DateWidget and its isAddedToWindow flag but refresh
                // different fields: updateDateFields here and updateDayFields there. The id chosen
                // decides which part of the widget changes.
                DateWidget self = (DateWidget) target;
                if (self.isAddedToWindow) {
                    self.updateDateFields();
                    self.invalidate();
                }
                break;
            }

            case 15: {
                app.clock2.CalendarWidget self = (app.clock2.CalendarWidget) target;
                if (self.isRunning) {
                    self.updateDate();
                    self.invalidate();
                }
                break;
            }

            case 16: {
                // Another ticking clock. Its loop ends once isStopped is set.
                app.clock2.ClockWidget self = (app.clock2.ClockWidget) target;
                if (!self.isStopped) {
                    self.updateTime();
                    self.invalidate();
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000 - now % 1000);
                    self.handler.postAtTime(self.ticker, next);
                }
                break;
            }

            case 17: {
                BatteryWidgetView self = (BatteryWidgetView) target;
                if (self.attached) {
                    Context ctx = self.context;
                    self.level = (int) WidgetUtils.getBatteryLevel(ctx);
                    self.charging = WidgetUtils.isCharging(ctx);
                    self.invalidate();

                }
                break;
            }

            case 18: {
                DateWidget self = (DateWidget) target;
                if (self.isAddedToWindow) {
                    self.updateDayFields();
                    self.invalidate();
                }
                break;
            }

            case 19: {

                // Unlike the other tickers, this one reposts weatherTask, the field the widget
                // keeps for its tick Runnable.
                ClockWidgetView self = (ClockWidgetView) target;
                if (!self.detached) {
                    self.refreshDate();
                    self.refreshWeather();
                    // Battery level is re-read on every tick along with date and weather, once a
                    // second while not detached.
                    self.batteryPercent = (int) WidgetUtils.getBatteryLevel(self.context);
                    self.invalidate();
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000 - now % 1000);
                    self.handler.postAtTime(self.weatherTask, next);
                }
                break;
            }

            case 20: {
                // Qualified to app.widget6 because the BatteryWidgetView from app.widget5 is
                // imported for case 17.
                app.widget6.BatteryWidgetView self = (app.widget6.BatteryWidgetView) target;
                if (self.attached) {
                    Context ctx = self.context;
                    self.batteryLevel = (int) WidgetUtils.getBatteryLevel(ctx);
                    self.chargingState = WidgetUtils.isCharging(ctx);
                    self.invalidate();
                }
                break;
            }

            case 21: {
                // Weather, time and date are refreshed together. There is no repost, so the widget
                // must post again for another refresh.
                WeatherClockView self = (WeatherClockView) target;
                if (self.attached) {
                    self.updateWeather();
                    self.updateTime();
                    self.updateDate();

                    self.invalidate();
                }
                break;
            }
            case 22: {
                // Qualified because the bare name DateWidget refers to the widget.calendar import
                // used in cases 13 and 18. This widget is gated on activeAlt instead.
                app.clockwidget2.DateWidget self = (app.clockwidget2.DateWidget) target;
                if (self.activeAlt) {
                    self.updateText();
                    self.invalidate();
                }
                break;
            }

            case 24: {
                // Refreshes only when preview is set. The 12/24-hour choice is re-read from the
                // system setting on every run, with variantData cast to the Context for that
                // check.
                DigitalClockWidget self = (DigitalClockWidget) target;
                if (self.preview) {
                    self.hours = WidgetUtils.formatDate(
                            DateFormat.is24HourFormat(
                                    (Context) self.variantData) ? "HH" : "hh");
                    self.minutes = WidgetUtils.formatDate("mm");
                    self.invalidate();
                }
                break;
            }

            default: {
                // The target must be the BitmapCache that owns the context, package manager, icon
                // pack and loadedKeys set used below.
                BitmapCache self = (BitmapCache) target;
                self.getClass();
                Log.d("Wallpaper_Fix", "App Loading..Executing Task Now..");
                System.currentTimeMillis();
                ArrayList<AppInfo> tmp = new ArrayList<>();
                StartupHelper startupHelper = new StartupHelper();
                self.prepare();
                Context ctx = (Context) self.context;
                startupHelper.init(ctx);
                Set checked = (Set) self.loadedKeys;
                // Order matters: prepare, then startup init, then clearing loadedKeys. The set is
                // rebuilt from scratch by this pass and ends up holding every component seen,
                // hidden or not.
                checked.clear();

                String prefVal = Launcher.instance.getIconPackName();
                // Two flags derived from the icon pack name go to every loadIcon call. isSystemApp
                // is set when the name is SYSTEM, and isThisLauncher when it equals the launcher's
                // own package string.
                boolean isSystemApp = prefVal.equals("SYSTEM");
                String prefVal2 = Launcher.instance.getIconPackName();
                Launcher.instance.getClass();
                boolean isThisLauncher =
                        prefVal2.equals(
                                "com.timeflow.timevistalauncher");
                // Hidden components are still recorded in checked and can get icons, but they are
                // left out of the returned list. A null set hides nothing.
                HashSet hiddenApps = Launcher.hiddenAppsStore.getHiddenApps();
                // API 26 and above lists activities per user profile through LauncherApps, so
                // every profile it reports contributes entries. Older releases query the package
                // manager once, for the calling user only.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        LauncherApps launcherApps =
                                (LauncherApps)
                                        ctx.getSystemService(
                                                Context.LAUNCHER_APPS_SERVICE);


                        List<UserHandle> profiles = launcherApps.getProfiles();

                        for (UserHandle profile : profiles) {
                            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                            // A null package name asks for every launchable activity in this
                            // profile.
                            List<LauncherActivityInfo> list =
                                    launcherApps.getActivityList(null, profile);


                            for (LauncherActivityInfo info : list) {
                                // Each activity sits in its own try block, so an exception on one
                                // entry skips only that entry and the loop continues.
                                try {
                                    String pkgName = info.getComponentName().getPackageName();

                                    ComponentName componentName = info.getComponentName();

                                    // getClassName() will return full package name with class name,
                                    String fullClassName = componentName.getClassName();
                                    // aap info
                                    AppInfo i = new AppInfo();
                                    // The component key is package/class, for example
                                    // com.example/com.example.Main. The same key is used for the
                                    // label cache, icon cache, hidden set and checked set.
                                    i.setComponent(pkgName + "/" + fullClassName);
                                    i.type = 1;
                                    i.user = profile;
                                    boolean isClone = false;
                                    HashMap labelCache = Launcher.labelCache;
                                    // Labels are cached by component across loads, so only a cache
                                    // miss calls getLabel. An empty label is replaced by a fixed
                                    // filler string before it is stored.
                                    String cachedLabel = (String) labelCache.get(i.getComponent());
                                    if (cachedLabel == null) {
                                        String label = info.getLabel().toString();
                                        if (label.isEmpty()) {
                                            label = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                                        }
                                        // Any profile whose string form is not UserHandle{0}
                                        // counts as a clone and gets the (Clone) suffix. The test
                                        // depends on the exact output of UserHandle.toString().
                                        if (profile.toString().equals("UserHandle{0}"))
                                            isClone = false;
                                        else
                                            isClone = true;
                                        if (!isClone) i.label = label;
                                        else i.label = label + "(Clone)";
                                        // The cache stores the label without the clone suffix,
                                        // which a clone that hits the cache gets again below.
                                        labelCache.put(i.getComponent(), label);
                                    } else {
                                        i.label = profile.toString().equals("UserHandle{0}") ? cachedLabel : cachedLabel + "(Clone)";
                                    }

                                    // Icons are loaded only on an icon cache miss. loadIcon
                                    // receives the activity info, the entry and both icon pack
                                    // flags.
                                    if (Launcher.iconCache.get(i.getComponent()) == null) {
                                        // icon is not reloaded by the icon pack

                                        IconPackLoader iconPack = (IconPackLoader) self.iconPack;
                                        self.loadIcon(info, i, iconPack, isSystemApp, isThisLauncher);
                                    }
                                    checked.add(i.getComponent()); // applies to user and clone profiles

                                    if (hiddenApps != null && hiddenApps.contains(i.getComponent())) {
                                        continue;
                                    }

                                    tmp.add(i);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    // Pre-26 path: entries get no user set and never a clone suffix, because only
                    // the calling user's activities are returned.
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List available =
                            ((PackageManager) self.packageManager)
                                    .queryIntentActivities(mainIntent, 0);

                    for (Object obj : available) {
                        try {
                            ResolveInfo ri = (ResolveInfo) obj;
                            String pkg = ri.activityInfo.packageName;
                            String cls = ri.activityInfo.name;

                            AppInfo i = new AppInfo();
                            i.setComponent(pkg + "/" + cls);
                            i.type = 1;
                            HashMap labelCache = Launcher.labelCache;
                            String cachedLabel = (String) labelCache.get(i.getComponent());
                            // Same cache rules as the profile path, but here the label comes from
                            // loadLabel through the package manager.
                            if (cachedLabel == null) {
                                String label =
                                        ri.activityInfo.loadLabel(
                                                        ((PackageManager) self.packageManager))
                                                .toString();
                                if (label.isEmpty()) {
                                    label = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                                }
                                i.label = label;
                                labelCache.put(i.getComponent(), label);
                            } else {
                                i.label = cachedLabel;
                            }

                            if (Launcher.iconCache.get(i.getComponent()) == null) {
                                // icon is not reloaded by the icon pack

                                IconPackLoader iconPack = (IconPackLoader) self.iconPack;
                                self.loadIcon(ri, i, iconPack, isSystemApp, isThisLauncher);
                            }

                            checked.add(i.getComponent());

                            if (hiddenApps != null && hiddenApps.contains(i.getComponent())) {
                                continue;
                            }

                            tmp.add(i);
                        } catch (Exception ex) {

                        }
                    }
                }
                // Sorting happens here, before the handoff, so the main thread receives a finished
                // list.
                Collections.sort(tmp, new ListComparator(self, 3));

                // A Handler on the main Looper delivers the list to UiTask id 6 on the UI thread,
                // whichever thread ran this task.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new UiTask(6, self, tmp));
            }
        }
    }
}
