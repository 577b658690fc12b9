/*
 * Seeds a launcher home screen for a set of numbered themes and supplies each theme's look. The
 * int constructor asks the package manager for each activity that matches MAIN with the LAUNCHER
 * category. It then walks a DefaultAppEngine's slots and picks an app per role by resolving a
 * matching intent, then handing a package list to addFirstInstalled, then calling addFallback. It
 * tops the result up to 42 entries and may turn the last one into a folder. The getters switch on
 * the variant to return colours, sizes, indices and the SQL INSERT text for the home and widget
 * tables, while the axis methods forward measurements and offsets to a RecyclerView layout
 * manager.
 */
package homelayout;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import appengine.AppSlot;
import appengine.DefaultAppEngine;
import types.ItemTypes;
import util.StringUtils;
import common.AppInfo;
import widget.calendar.ScreenType;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;

/**
 * One strategy class covers every home theme variant, chosen by the variant field. The two
 * constructors leave primary and secondary in different shapes. HomeLayoutVariant(int) builds the
 * default app list and stores two lists of AppInfo in them. HomeLayoutVariant(RecyclerView.LayoutManager,
 * int) stores the layout manager and a scratch Rect. The measuring and offset methods cast primary
 * to RecyclerView.LayoutManager and secondary to Rect, so they only work on an instance made by the second
 * constructor; on one made by the first they throw ClassCastException. In those layout methods
 * variant 0 works along the horizontal axis and every other value along the vertical one. The
 * appearance and SQL methods read the same field as a theme index from 0 to 15, with a shared
 * default branch for any other value.
 */
public final class HomeLayoutVariant extends LayoutStrategy {
    /**
     * Fixed at construction, so every switch below takes the same branch for the life of the
     * object. No getter has a case outside 0 to 15, so any other value, negative ones included,
     * gets each getter's default branch. The layout methods only test it against 0.
     */
    public final int variant;

    /**
     * Builds the home list in four passes over appList.homeApps: role slots from appList.slots,
     * leftover launchable apps, copies of the first item as padding, and an optional two-app
     * folder at index 41. The first three passes check the 42 limit before adding.
     * Launcher.instance has to be set before this runs, because its package manager drives every
     * lookup. The lookup collections are released at the end. This object keeps no reference to
     * appList itself, only to the AppInfo items split into primary and secondary.
     */
    public HomeLayoutVariant(int variant) {
        this.variant = variant;
        // The inherited position starts at -1 here, where the layout-manager constructor starts it
        // at Integer.MIN_VALUE.
        position = -1;
        DefaultAppEngine appList = new DefaultAppEngine();
        Launcher launcher = Launcher.instance;
        WeatherData weatherData = WeatherProvider.getInstance().data;

        Log.d("LAUNCHER_LOG", "There is no default app configured yet, so going to run default app engine.");

        // initialize runs first. The slot list and the role package and fallback lists read later
        // are never assigned in this constructor, so they have to exist on the engine by the time
        // the loop reads them.
        appList.initialize(launcher);
        PackageManager packageManager = launcher.getPackageManager();
        // With flag 0 the query returns the full list of matching activities, in whatever order
        // the package manager gives; that order decides which activity of a package is listed
        // first below.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        // Two lookups are built from the query. componentKeys holds one string per activity, and
        // appsByPackage maps a package name to a list of maps, one per launcher activity of that
        // package. A package with three launcher activities yields three keys and a three-entry
        // list.
        appList.componentKeys = new HashSet<>();
        appList.appsByPackage = new HashMap<>();
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String packageName = activityInfo.packageName;
            String activityName = activityInfo.name;
            // The key puts the activity name first and the package second, joined by "##". The
            // folder pass later splits on "##" and reads index 0 as the activity and index 1 as
            // the package, so both places must keep this order.
            String componentKey = StringUtils.concat(activityName, "##", packageName);
            appList.componentKeys.add(componentKey);
            // The first activity of a package creates its list holding one three-key map. Later
            // activities of the same package take the branch below and append, so the order inside
            // a package's list follows the query order.
            if (appList.appsByPackage.get(packageName) == null) {
                List linkedList = new LinkedList();
                HashMap hashMap = new HashMap();
                hashMap.put("KEY_APP_PACKAGE_NAME", packageName);
                hashMap.put("KEY_APP_ACTIVITY_NAME", activityName);
                hashMap.put("KEY_APP_RESOLVE_INFO", resolveInfo);
                linkedList.add(hashMap);
                appList.appsByPackage.put(packageName, linkedList);
                continue;
            }
            // A second or later activity of a known package: its map joins the existing list,
            // which is stored back under the same name.
            List list = (List) appList.appsByPackage.get(packageName);
            HashMap hashMap2 = new HashMap();
            hashMap2.put("KEY_APP_PACKAGE_NAME", packageName);
            hashMap2.put("KEY_APP_ACTIVITY_NAME", activityName);
            hashMap2.put("KEY_APP_RESOLVE_INFO", resolveInfo);
            list.add(hashMap2);
            appList.appsByPackage.put(packageName, list);
        }

        // Positions in homeApps matter later: index 0 is the item copied as padding, and index 41
        // is the one that can become a folder.
        appList.homeApps = new ArrayList<>();
        // size is the item count before this slot is handled. Each step guarded by size ==
        // homeApps.size() runs only while nothing has been added for this slot yet, so the first
        // step that adds an item ends the search. Example: if the phone intent adds an entry, the
        // count goes from 7 to 8 and both the package-list and fallback steps are skipped.
        for (AppSlot slot : (LinkedList<AppSlot>) appList.slots) {
            int size = appList.homeApps.size();
            // The fifth home slot is always the launcher's own settings entry
            if (size == 4) {
                // Runs when exactly four items are in place and before the current slot is
                // handled, so this slot's own item lands at index 5 or later. size is re-read so
                // the guards below compare against five.
                appList.homeApps.add(DefaultAppEngine.createItem("Launcher Settings", "launcher.settings", "launcher.settings.Activity", 7, null));
                size = appList.homeApps.size();
            }
            // The limit is checked at the top of each slot. A slot that starts with 41 items can
            // still add the 42nd, and the next slot ends the loop; later slots are never looked
            // at.
            if (size >= 42) {
                break;
            }
            // Types 1 to 4, 12, 14, 15 and 18 to 20 first look for an app through a role intent.
            // Types 13 and 21 start with a package list. Types 5 to 11, 16, 17 and 22 to 33 only
            // call addFallback, and any other type is skipped.
            switch (slot.type) {
                case 1:
                    // Phone slot, three tries in order: the dial handler found by intent, then the
                    // phonePackages list, then phoneFallbacks.
                    if (size == appList.homeApps.size()) {
                        Intent dialIntent = new Intent("android.intent.action.DIAL");
                        dialIntent.addCategory("android.intent.category.DEFAULT");
                        dialIntent.addFlags(268435456);
                        Map app;
                        // The labelled block gives two exits. break lookup leaves with app set
                        // from the resolved activity. Falling through runs the full query, whose
                        // loop ends with either a matched app or null. The messaging, browser,
                        // camera and gallery slots repeat this shape.
                        lookup: {
                            try {
                                // resolveActivity can return null when nothing handles the intent.
                                // The NullPointerException on .activityInfo, or any other failure,
                                // is swallowed and the query below is tried. A resolved activity
                                // for which findApp returns no map also falls through to the
                                // query.
                                ActivityInfo activityInfo = packageManager.resolveActivity(dialIntent, 65536).activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app != null) {
                                    break lookup;
                                }
                            } catch (Exception ignored) {}
                            // Walks each handler of the intent and keeps the first whose package
                            // and activity findApp maps. An empty or wholly unmatched list leaves
                            // app null.
                            Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(dialIntent, 0).iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    app = null;
                                    break;
                                }
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                            } while (app == null);
                        }
                        // A null here means no handler matched, so homeApps is unchanged and the
                        // guard below gives phonePackages its turn.
                        if (app != null) {
                            appList.homeApps.add(DefaultAppEngine.toItem(app));
                            // Only an app found by intent is passed to rememberDefault. Apps
                            // placed by the package-list or fallback steps below are not.
                            appList.rememberDefault("Phone", app);
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        // addFirstInstalled gets the role's package list and the count from before
                        // this slot.
                        appList.addFirstInstalled(appList.phonePackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        // The last resort. addFallback gets the role's fallback list, the slot and
                        // an empty name, where the fallback-only slot types pass a name field
                        // instead.
                        appList.addFallback(appList.phoneFallbacks, slot, "", size);
                    }
                    continue;
                case 2:
                    if (size == appList.homeApps.size()) {
                        // Messaging slot: the APP_MESSAGING category is resolved first, then
                        // queried. Only when no handler from the query matches is the system
                        // default SMS package looked up.
                        Intent messagingIntent = new Intent();
                        messagingIntent.setAction("android.intent.action.MAIN");
                        messagingIntent.addCategory("android.intent.category.APP_MESSAGING");
                        messagingIntent.setFlags(268435456);
                        Map app;
                        lookup: {
                            try {
                                ActivityInfo activityInfo = packageManager.resolveActivity(messagingIntent, 65536).activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app != null) {
                                    break lookup;
                                }
                            } catch (Exception ignored) {}
                            Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(messagingIntent, 0).iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    // Reached only after every messaging-category handler failed
                                    // to match. The default SMS package is turned into an
                                    // ApplicationInfo, and findApp is asked with its package and
                                    // name. A NameNotFoundException and an unmatched result both
                                    // end with app null.
                                    String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(launcher);
                                    try {
                                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(defaultSmsPackage,
                                                0);
                                        app = appList.findApp(applicationInfo.packageName, applicationInfo.name);
                                        if (app != null) {
                                            break;
                                        }
                                    } catch (PackageManager.NameNotFoundException ignored) {}
                                    app = null;
                                    break;
                                }
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                            } while (app == null);
                        }
                        if (app != null) {
                            appList.homeApps.add(DefaultAppEngine.toItem(app));
                            appList.rememberDefault("Messaging", app);
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.messagingPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.messagingFallbacks, slot, "", size);
                    }
                    continue;
                case 3:
                    if (size == appList.homeApps.size()) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
                        Map app;
                        lookup: {
                            try {
                                ActivityInfo activityInfo = packageManager.resolveActivity(viewIntent, 65536).activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app != null) {
                                    break lookup;
                                }
                            } catch (Exception ignored) {}
                            Intent browserIntent = new Intent();
                            browserIntent.setAction("android.intent.action.MAIN");
                            browserIntent.addCategory("android.intent.category.DEFAULT");
                            browserIntent.addCategory("android.intent.category.APP_BROWSER");
                            try {
                                ActivityInfo activityInfo = packageManager.resolveActivity(browserIntent, 65536).activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app != null) {
                                    break lookup;
                                }
                            } catch (Exception ignored) {}
                            // The full query uses the category intent, not the VIEW one. A
                            // web-link handler that lacks the browser category is only found by
                            // the first resolve.
                            Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(browserIntent, 0).iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    app = null;
                                    break;
                                }
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                            } while (app == null);
                        }
                        if (app != null) {
                            appList.homeApps.add(DefaultAppEngine.toItem(app));
                            appList.rememberDefault("Browser", app);
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.browserFallbacks, slot, "", size);
                    }
                    continue;
                case 4:
                    if (size == appList.homeApps.size()) {
                        // Camera slot: the same three stages as the phone slot, keyed on the
                        // image-capture action.
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        cameraIntent.setFlags(268435456);
                        Map app;
                        lookup: {
                            try {
                                ActivityInfo activityInfo = packageManager.resolveActivity(cameraIntent, 65536).activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app != null) {
                                    break lookup;
                                }
                            } catch (Exception ignored) {}
                            Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(cameraIntent, 0).iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    app = null;
                                    break;
                                }
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                            } while (app == null);
                        }
                        if (app != null) {
                            appList.homeApps.add(DefaultAppEngine.toItem(app));
                            appList.rememberDefault("Camera", app);
                        }
                    }
                    // Same guard as the phone slot. cameraPackages is only consulted when neither
                    // the resolved nor the queried capture handler matched.
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.cameraPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.cameraFallbacks, slot, "", size);
                    }
                    continue;
                // Types 5 to 11 have no intent or package-list step. addFallback alone decides,
                // with a per-slot fallback list and a per-slot name field.
                case 5:
                    appList.addFallback(appList.slot5Fallbacks, slot, appList.slot5Name, size);
                    continue;
                case 6:
                    appList.addFallback(appList.slot6Fallbacks, slot, appList.slot6Name, size);
                    continue;
                case 7:
                    appList.addFallback(appList.slot7Fallbacks, slot, appList.slot7Name, size);
                    continue;
                case 8:
                    appList.addFallback(appList.slot8Fallbacks, slot, appList.slot8Name, size);
                    continue;
                case 9:
                    appList.addFallback(appList.slot9Fallbacks, slot, appList.slot9Name, size);
                    continue;
                case 10:
                    appList.addFallback(appList.slot10Fallbacks, slot, appList.slot10Name, size);
                    continue;
                case 11:
                    appList.addFallback(appList.slot11Fallbacks, slot, appList.slot11Name, size);
                    continue;
                case 12:
                    if (size == appList.homeApps.size()) {
                        // Gallery slot: a PICK on the external images collection is resolved
                        // first. Then the APP_GALLERY category is resolved and queried, then
                        // galleryPackages and galleryFallbacks are tried.
                        Intent pickIntent = new Intent("android.intent.action.PICK",
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        Map app;
                        lookup: {
                            try {
                                ActivityInfo activityInfo = packageManager.resolveActivity(pickIntent, 65536).activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app != null) {
                                    break lookup;
                                }
                            } catch (Exception ignored) {}
                            Intent galleryIntent = new Intent();
                            galleryIntent.setAction("android.intent.action.MAIN");
                            galleryIntent.addCategory("android.intent.category.APP_GALLERY");
                            galleryIntent.setFlags(268435456);
                            // The inner label wraps only the gallery-category stage. break
                            // galleryLookup also reaches the end of the outer block, so app
                            // arrives at the check below in every outcome, either set or null.
                            galleryLookup: {
                                try {
                                    ActivityInfo activityInfo = packageManager.resolveActivity(galleryIntent, 65536).activityInfo;
                                    app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                    if (app != null) {
                                        break galleryLookup;
                                    }
                                } catch (Exception ignored) {}
                                Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(galleryIntent, 0)
                                        .iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        app = null;
                                        break;
                                    }
                                    ActivityInfo activityInfo = iterator.next().activityInfo;
                                    app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                } while (app == null);
                            }
                        }
                        if (app != null) {
                            appList.homeApps.add(DefaultAppEngine.toItem(app));
                            appList.rememberDefault("Gallery", app);
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.galleryPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        // Unlike the phone-style roles, the gallery fallback receives galleryName
                        // rather than an empty string.
                        appList.addFallback(appList.galleryFallbacks, slot, appList.galleryName, size);
                    }
                    continue;
                case 13:
                    // No earlier step exists for this type, so addFirstInstalled runs unguarded,
                    // and the guard only protects the fallback call.
                    appList.addFirstInstalled(appList.slot13Packages, size);
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.slot13Fallbacks, slot, "", size);
                    }
                    continue;
                case 14:
                    if (size == appList.homeApps.size()) {
                        // Clock slot: there is no resolveActivity step. The first SET_ALARM
                        // handler that findApp maps wins, and an empty or unmatched list moves on
                        // to clockPackages.
                        Intent alarmIntent = new Intent();
                        alarmIntent.setAction("android.intent.action.SET_ALARM");
                        alarmIntent.setFlags(268435456);
                        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(alarmIntent, 0).iterator();
                        // The loop continues past handlers that findApp does not map. It breaks
                        // exactly once, either after adding the match or after finding the list
                        // exhausted.
                        while (true) {
                            Map app;
                            if (iterator.hasNext()) {
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app == null) {
                                    continue;
                                }
                            } else {
                                app = null;
                            }
                            if (app != null) {
                                appList.homeApps.add(DefaultAppEngine.toItem(app));
                                appList.rememberDefault("Clock", app);
                            }
                            break;
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.clockPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.clockFallbacks, slot, "", size);
                    }
                    continue;
                case 15:
                    if (size == appList.homeApps.size()) {
                        // Calculator slot: the APP_CALCULATOR category is queried. When that runs
                        // out without a match, installed package names are searched.
                        Intent calculatorIntent = new Intent();
                        calculatorIntent.setAction("android.intent.action.MAIN");
                        calculatorIntent.addCategory("android.intent.category.APP_CALCULATOR");
                        calculatorIntent.setFlags(268435456);
                        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(calculatorIntent, 0).iterator();
                        while (true) {
                            Map app;
                            if (!iterator.hasNext()) {
                                // No app claims the calculator category: look for a package named like one
                                Iterator<PackageInfo> packageIterator = packageManager.getInstalledPackages(0).iterator();
                                while (true) {
                                    if (!packageIterator.hasNext()) {
                                        app = null;
                                        break;
                                    }
                                    PackageInfo info = packageIterator.next();
                                    // Matching is on the lowercased package name, so a package
                                    // such as org.example.Calculator qualifies. The first
                                    // qualifying package that findApp maps is taken, and
                                    // qualifying packages it does not map are passed over.
                                    if (info.packageName.toString().toLowerCase().contains("calcul")) {
                                        try {
                                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(info.packageName,
                                                    0);
                                            app = appList.findApp(applicationInfo.packageName, applicationInfo.name);
                                            if (app != null) {
                                                break;
                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                            // A package that vanished between listing and lookup
                                            // only prints a stack trace, and the scan goes on with
                                            // the next package.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app == null) {
                                    continue;
                                }
                            }
                            if (app != null) {
                                appList.homeApps.add(DefaultAppEngine.toItem(app));
                                appList.rememberDefault("Calculator", app);
                            }
                            break;
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.calculatorPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.calculatorFallbacks, slot, "", size);
                    }
                    continue;
                case 16:
                    // Types 16 and 17 are fallback-only. Type 16 passes its name field, and type
                    // 17 passes an empty name.
                    appList.addFallback(appList.slot16Fallbacks, slot, appList.slot16Name, size);
                    continue;
                case 17:
                    appList.addFallback(appList.slot17Fallbacks, slot, "", size);
                    continue;
                case 18:
                    if (size == appList.homeApps.size()) {
                        // Calendar slot: the first APP_CALENDAR handler that findApp maps, then
                        // calendarPackages, then calendarFallbacks.
                        Intent calendarIntent = new Intent();
                        calendarIntent.setAction("android.intent.action.MAIN");
                        calendarIntent.addCategory("android.intent.category.APP_CALENDAR");
                        calendarIntent.setFlags(268435456);
                        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(calendarIntent, 0).iterator();
                        while (true) {
                            Map app;
                            if (iterator.hasNext()) {
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app == null) {
                                    continue;
                                }
                            } else {
                                app = null;
                            }
                            if (app != null) {
                                appList.homeApps.add(DefaultAppEngine.toItem(app));
                                appList.rememberDefault("Calendar", app);
                            }
                            break;
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.calendarPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.calendarFallbacks, slot, "", size);
                    }
                    continue;
                case 19:
                    if (size == appList.homeApps.size()) {
                        // Settings slot, with the same shape as the calendar slot, keyed on the
                        // system settings action.
                        Intent settingsIntent = new Intent("android.settings.SETTINGS");
                        settingsIntent.setFlags(268435456);
                        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(settingsIntent, 0).iterator();
                        while (true) {
                            Map app;
                            if (iterator.hasNext()) {
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app == null) {
                                    continue;
                                }
                            } else {
                                app = null;
                            }
                            if (app != null) {
                                appList.homeApps.add(DefaultAppEngine.toItem(app));
                                appList.rememberDefault("Settings", app);
                            }
                            break;
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.settingsPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.settingsFallbacks, slot, "", size);
                    }
                    continue;
                case 20:
                    if (size == appList.homeApps.size()) {
                        // Contacts slot, with the same shape, keyed on the APP_CONTACTS category.
                        Intent contactsIntent = new Intent();
                        contactsIntent.setAction("android.intent.action.MAIN");
                        contactsIntent.addCategory("android.intent.category.APP_CONTACTS");
                        contactsIntent.setFlags(268435456);
                        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(contactsIntent, 0).iterator();
                        while (true) {
                            Map app;
                            if (iterator.hasNext()) {
                                ActivityInfo activityInfo = iterator.next().activityInfo;
                                app = appList.findApp(activityInfo.packageName, activityInfo.name);
                                if (app == null) {
                                    continue;
                                }
                            } else {
                                app = null;
                            }
                            if (app != null) {
                                appList.homeApps.add(DefaultAppEngine.toItem(app));
                                appList.rememberDefault("Contacts", app);
                            }
                            break;
                        }
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFirstInstalled(appList.contactsPackages, size);
                    }
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.contactsFallbacks, slot, "", size);
                    }
                    continue;
                case 21:
                    // Same shape as type 13, with its own package and fallback lists.
                    appList.addFirstInstalled(appList.slot21Packages, size);
                    if (size == appList.homeApps.size()) {
                        appList.addFallback(appList.slot21Fallbacks, slot, "", size);
                    }
                    continue;
                case 22:
                    // Types 22 to 33 are fallback-only, each with its own fallback list and name
                    // field.
                    appList.addFallback(appList.slot22Fallbacks, slot, appList.slot22Name, size);
                    continue;
                case 23:
                    appList.addFallback(appList.slot23Fallbacks, slot, appList.slot23Name, size);
                    continue;
                case 24:
                    appList.addFallback(appList.slot24Fallbacks, slot, appList.slot24Name, size);
                    continue;
                case 25:
                    appList.addFallback(appList.slot25Fallbacks, slot, appList.slot25Name, size);
                    continue;
                case 26:
                    appList.addFallback(appList.slot26Fallbacks, slot, appList.slot26Name, size);
                    continue;
                case 27:
                    appList.addFallback(appList.slot27Fallbacks, slot, appList.slot27Name, size);
                    continue;
                case 28:
                    appList.addFallback(appList.slot28Fallbacks, slot, appList.slot28Name, size);
                    continue;
                case 29:
                    appList.addFallback(appList.slot29Fallbacks, slot, appList.slot29Name, size);
                    continue;
                case 30:
                    appList.addFallback(appList.slot30Fallbacks, slot, appList.slot30Name, size);
                    continue;
                case 31:
                    appList.addFallback(appList.slot31Fallbacks, slot, appList.slot31Name, size);
                    continue;
                case 32:
                    appList.addFallback(appList.slot32Fallbacks, slot, appList.slot32Name, size);
                    continue;
                case 33:
                    appList.addFallback(appList.slot33Fallbacks, slot, appList.slot33Name, size);
                    continue;
                // Any other slot type contributes nothing and takes no position in the list.
                default:
                    continue;
            }
        }

        // Fill the remaining slots with launchable apps not placed yet
        if (appList.homeApps.size() < 42) {
            // Each launcher component not yet on the home list is added until 42 items exist.
            // HashSet order is unspecified, so when more apps are left than free places, which
            // extras make the cut can differ between runs. The inner while checks the key against
            // each item: a type-2 item compares its own key, and a type-3 item compares each
            // child's key.
            fill: for (String key : (HashSet<String>) appList.componentKeys) {
                Iterator iterator = appList.homeApps.iterator();
                boolean found = false;
                while (true) {
                    if (iterator.hasNext()) {
                        AppInfo item = (AppInfo) iterator.next();
                        // A type-2 item with the same key ends the while through break. Because
                        // the add sits inside the while, that break skips it.
                        if (ItemTypes.same(item.type, 2)) {
                            if (item.getComponentKey().equals(key)) {
                                break;
                            }
                            continue;
                        }
                        if (!ItemTypes.same(item.type, 3)) {
                            continue;
                        }
                        // A child of a type-3 item with the key sets found, so this key is skipped
                        // as well.
                        for (AppInfo child : (List<AppInfo>) item.children) {
                            if (child.getComponentKey().equals(key)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            continue;
                        }
                    }
                    // found is false here only when the iterator is exhausted, meaning no item or
                    // child holds the key. findAppByKey can return null, in which case nothing is
                    // added for this key.
                    if (!found) {
                        Map map = appList.findAppByKey(key);
                        if (map != null) {
                            appList.homeApps.add(DefaultAppEngine.toItem(map));
                        }
                        // break fill stops the whole key loop, not just this key, once the cap is
                        // reached.
                        if (appList.homeApps.size() >= 42) {
                            break fill;
                        }
                    }
                    break;
                }
            }
        }

        // Pads a short list to exactly 42 by appending the item at index 0 again, while an empty
        // list is left empty. Example: 30 items get 12 more entries at indices 30 to 41, each the
        // object found at index 0.
        if (appList.homeApps.size() < 42 && appList.homeApps.size() > 0) {
            AppInfo firstItem = (AppInfo) appList.homeApps.get(0);
            int missing = 42 - appList.homeApps.size();
            for (int i = 0; i < missing; i++) {
                appList.homeApps.add(firstItem);
            }
        }

        // The folder pass only runs when no item has type 3, so a role or fallback step that
        // already placed a folder leaves the list as it is.
        boolean hasFolder = false;
        for (AppInfo item : (ArrayList<AppInfo>) appList.homeApps) {
            if (ItemTypes.same(item.type, 3)) {
                hasFolder = true;
            }
        }

        if (!hasFolder) {
            UUID.randomUUID().toString();
            // folderApps collects items built for components that appear neither on the list nor
            // inside any folder; the loop below stops it at two.
            List folderApps = new LinkedList();
            for (String key : (HashSet<String>) appList.componentKeys) {
                boolean found = false;
                for (AppInfo item : (ArrayList<AppInfo>) appList.homeApps) {
                    // break check leaves the labelled block without setting found, which is how an
                    // exhausted child list is reported. A matching child ends the do-while and
                    // sets found.
                    check: {
                        if (!ItemTypes.same(2, item.type)) {
                            if (ItemTypes.same(3, item.type)) {
                                Iterator iterator = item.children.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break check;
                                    }
                                } while (!((AppInfo) iterator.next()).getComponentKey().equals(key));
                                found = true;
                            }
                        } else if (item.getComponentKey().equals(key)) {
                            found = true;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                // Rebuilds the package and activity from the key: index 1 is the package and index
                // 0 the activity, matching how the key was built.
                if (!found) {
                    String[] split = key.split("##");
                    Intent componentIntent = new Intent();
                    componentIntent.setComponent(new ComponentName(split[1], split[0]));
                    // The explicit component intent resolves to this one activity, whose label is
                    // then loaded through the package manager.
                    ResolveInfo resolveActivity = packageManager.resolveActivity(componentIntent, 0);
                    String packageName = split[1];
                    String activityName = split[0];
                    String result;
                    try {
                        result = resolveActivity.activityInfo.loadLabel(packageManager).toString();
                    } catch (Exception e) {
                        // A null resolve or a failure while loading the label lands here, and the
                        // item gets this fixed text as its label instead.
                        result = "zzzzzzzzzzzyyyy";
                    }

                    // Each leftover becomes a type-2 item. The check below stops the loop after
                    // the second, so a folder made from this list holds two apps.
                    folderApps.add(DefaultAppEngine.createItem(result, packageName, activityName, 2, null));
                    if (folderApps.size() >= 2) {
                        break;
                    }
                }
            }
            // Turn the last home slot into a folder holding the leftover apps
            if (folderApps.size() >= 2 && appList.homeApps.size() >= 42) {
                ((AppInfo) appList.homeApps.get(41)).type = 3;
                ((AppInfo) appList.homeApps.get(41)).label = launcher.getResources().getString(R.string.folder);
                ((AppInfo) appList.homeApps.get(41)).setIconPath("Folder/Folder");
                ((AppInfo) appList.homeApps.get(41)).children = folderApps;
            }
        }

        // Drops the engine's lookup data. Each collection is cleared before its field is nulled,
        // and that order matters because clear on a nulled field would throw. The component keys
        // and per-package maps go first, since both passes that read them are finished.
        appList.appsByPackage.clear();
        appList.componentKeys.clear();
        appList.appsByPackage = null;
        appList.componentKeys = null;
        // The role package lists handed to addFirstInstalled in the slot loop.
        appList.phonePackages.clear();
        appList.contactsPackages.clear();
        appList.messagingPackages.clear();
        appList.calculatorPackages.clear();
        appList.cameraPackages.clear();
        appList.calendarPackages.clear();
        appList.clockPackages.clear();
        appList.galleryPackages.clear();
        appList.settingsPackages.clear();
        appList.slot13Packages.clear();
        appList.slot21Packages.clear();
        appList.phonePackages = null;
        appList.contactsPackages = null;
        appList.messagingPackages = null;
        appList.calculatorPackages = null;
        appList.cameraPackages = null;
        appList.calendarPackages = null;
        appList.clockPackages = null;
        appList.galleryPackages = null;
        appList.settingsPackages = null;
        appList.slot13Packages = null;
        appList.slot21Packages = null;
        // The fallback lists handed to addFallback in the slot loop, cleared and then nulled in
        // the same way.
        appList.phoneFallbacks.clear();
        appList.messagingFallbacks.clear();
        appList.contactsFallbacks.clear();
        appList.calendarFallbacks.clear();
        appList.galleryFallbacks.clear();
        appList.clockFallbacks.clear();
        appList.calculatorFallbacks.clear();
        appList.browserFallbacks.clear();
        appList.slot17Fallbacks.clear();
        appList.slot8Fallbacks.clear();
        appList.cameraFallbacks.clear();
        appList.slot13Fallbacks.clear();
        appList.settingsFallbacks.clear();
        appList.slot21Fallbacks.clear();
        appList.slot29Fallbacks.clear();
        appList.slot30Fallbacks.clear();
        appList.slot5Fallbacks.clear();
        appList.slot6Fallbacks.clear();
        appList.slot10Fallbacks.clear();
        appList.slot9Fallbacks.clear();
        appList.slot7Fallbacks.clear();
        appList.slot11Fallbacks.clear();
        appList.slot22Fallbacks.clear();
        appList.slot24Fallbacks.clear();
        appList.slot16Fallbacks.clear();
        appList.slot33Fallbacks.clear();
        appList.slot25Fallbacks.clear();
        appList.slot28Fallbacks.clear();
        appList.phoneFallbacks = null;
        appList.messagingFallbacks = null;
        appList.contactsFallbacks = null;
        appList.calendarFallbacks = null;
        appList.galleryFallbacks = null;
        appList.clockFallbacks = null;
        appList.calculatorFallbacks = null;
        appList.browserFallbacks = null;
        appList.slot17Fallbacks = null;
        appList.slot8Fallbacks = null;
        appList.cameraFallbacks = null;
        appList.slot13Fallbacks = null;
        appList.settingsFallbacks = null;
        appList.slot21Fallbacks = null;
        appList.slot29Fallbacks = null;
        appList.slot30Fallbacks = null;
        appList.slot5Fallbacks = null;
        appList.slot6Fallbacks = null;
        appList.slot10Fallbacks = null;
        appList.slot9Fallbacks = null;
        appList.slot7Fallbacks = null;
        appList.slot11Fallbacks = null;
        appList.slot22Fallbacks = null;
        appList.slot24Fallbacks = null;
        appList.slot16Fallbacks = null;
        appList.slot33Fallbacks = null;
        appList.slot25Fallbacks = null;
        appList.slot28Fallbacks = null;
        // In this constructor primary and secondary end up holding lists of AppInfo, not the
        // RecyclerView.LayoutManager and Rect that the layout methods cast them to.
        ArrayList homeApps = appList.homeApps;
        primary = new ArrayList<>();
        secondary = new ArrayList<>();
        // Folders go to the secondary list, everything else to the primary one
        for (int index = 0; index < homeApps.size(); index++) {
            // Relative order is kept within each list. Items [A, F, B] with F a folder give
            // primary [A, B] and secondary [F]. Padding copies of index 0 all land in the same
            // list as that item.
            if (ItemTypes.same(((AppInfo) homeApps.get(index)).type, 3)) {
                ((List) secondary).add((AppInfo) homeApps.get(index));
            } else {
                ((List) primary).add((AppInfo) homeApps.get(index));
            }
        }
    }

    /**
     * Home rows for variant 8. The statement is the shared column header followed by 22 value
     * tuples: 3 widget rows and 19 app rows. Every row after the first is preceded by a ", "
     * append, which keeps the VALUES list comma-separated with no trailing comma, so a new row
     * needs both its separator and its call.
     */
    private String buildDefaultHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        // Every widget row in the home builders passes ScreenType.Desktop and "#000000". Only
        // getWidgetInsertSql uses ScreenType.Widget and a different colour.
        WidgetUtils.appendWidgetRow(sqlStatement, 2, 0, "Calendar", 2, 3, 409, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 2, 3, "Weather", 2, 3, 309, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Google", 2, 1, 709, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        // The app rows ending in 0 (ten here) each carry a negative second argument, while the
        // rows ending in 1 carry non-negative ones. getSmallSlotData is called afresh for each
        // row.
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -4, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -4, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -5, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -5, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        // Each home builder has exactly one app row that passes 2, 2 with getLargeSlotData; all
        // other app rows pass 1, 1 with getSmallSlotData. Here the other rows ending in 1 leave
        // out the pairs (0,1), (1,1), (0,2) and (1,2), the cells a two-by-two block starting at
        // (0,1) would cover.
        WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 0: 6 widget rows, then 8 app rows ending in 0 and 12 ending in 1, for
     * 26 tuples in all. The last widget row carries the label "apps".
     */
    private String buildDigitalClockHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, -2, "Digital Clock", 1, 2, 1125, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 0, "Google", 2, 2, 1725, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 2, "Battery", 2, 1, 1025, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 3, "Weather", 2, 1, 1325, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Calendar", 2, 6, 1425, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, -3, "apps", 2, 1, 1527, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        // The large row sits at (0,0) here. The rows after it start at first argument 2 for second
        // arguments 0 and 1, and return to first argument 0 only at second argument 2.
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 1: 5 widget rows, 9 app rows ending in 0 arranged three by three over
     * second arguments -1 to -3, and 17 ending in 1 that reach a fourth value, 3, of the second
     * argument. That makes 31 tuples, the most of any builder here.
     */
    private String buildAnalogClockHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, -2, "Google", 2, 2, 1726, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 0, "Calendar", 2, 5, 1426, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, -7, "Analog Clock", 3, 2, 1226, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, -5, "Weather", 3, 1, 1326, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, -4, "Battery", 3, 1, 1026, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 3, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 2: 4 widget rows, 10 app rows ending in 0 in two lines of five, and 12
     * ending in 1, for 26 tuples. The clock widget label here is the lowercase "digital clock",
     * passed as written.
     */
    private String buildAltDigitalClockHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 1, 0, "Calendar", 1, 3, 1427, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 2, 0, "Weather", 2, 3, 1327, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 1, -5, "Battery", 3, 1, 1027, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 1, -4, "digital clock", 3, 2, 1127, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 3: only 2 widget rows, then 10 app rows ending in 0 and 12 ending in
     * 1, for 24 tuples.
     */
    private String buildCalendarDigitalHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Calendar", 2, 3, 1428, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 3, "Weather", 4, 1, 1328, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 4. Its app rows use the same argument pairs as variant 3's, so the two
     * differ only in their two widget rows; 24 tuples.
     */
    private String buildCalendarClockHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Calendar", 2, 5, 1429, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 5, "Digital Clock", 2, 1, 1129, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 5: 5 widget rows, including a "Calendar2" label next to "Calendar",
     * then the same 22 app rows as variant 3, for 27 tuples.
     */
    private String buildWeatherHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 2, -6, "Weather", 3, 3, 1330, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 2, -3, "Digital Clock", 3, 1, 1130, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Calendar2", 2, 5, 1530, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 1, "Calendar", 2, 1, 1430, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 2, "Battery", 2, 1, 1030, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 6: 3 widget rows and the same 22 app rows as variant 3, for 25 tuples.
     */
    private String buildBatteryHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 3, "Weather", 3, 4, 1331, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Battery", 2, 2, 1031, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 2, "Google", 2, 1, 1731, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 7: two "Calendar" widget rows, told apart only by their position and
     * the number after their spans, plus a clock row, then the same 22 app rows as variant 3; 25
     * tuples.
     */
    private String buildDualCalendarHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 1, "Calendar", 2, 2, 1432, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 4, "Calendar", 2, 2, 1532, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 3, "Digital Clock", 2, 1, 1132, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 9: 4 widget rows, one labelled "Calender" as spelled. The nine app
     * rows ending in 0 all use first argument 0 with second arguments -1 to -9, a single line
     * where most builders use two lines of five; 25 tuples.
     */
    private String buildCalenderHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 0, "Weather", 2, 1, 324, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 1, "Google", 2, 1, 724, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 1, -2, "Digital Clock", 1, 2, 124, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 2, -4, "Calender", 3, 4, 424, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -4, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -5, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -6, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -7, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -8, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -9, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 10: 3 widget rows. The 10 app rows ending in 0 use only first
     * arguments 3 and 4 over second arguments -3 to -7, followed by 12 rows ending in 1, for 25
     * tuples.
     */
    private String buildAnalogWeatherHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, -2, "Analog Clock", 2, 2, 244, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Calendar", 2, 2, 444, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 2, "Weather", 2, 4, 344, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -3, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -4, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -4, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -5, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -5, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -6, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -6, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -7, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -7, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Home rows for variant 11: 3 widget rows, 10 app rows ending in 0, and 12 ending in 1, for 25
     * tuples. Here the rows ending in 1 use negative second arguments, and five of them repeat the
     * (x, -1) pairs of rows ending in 0, differing only in that last argument.
     */
    private String buildDateHomeSql() {
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 0, "Calendar", 2, 3, 1406, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 3, 3, "Weather", 2, 2, 1507, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendWidgetRow(sqlStatement, 0, -4, "Digital Clock", 5, 2, 1506, ScreenType.Desktop, "#000000");
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 0, -3, 2, 2, getLargeSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -3, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 1);
        sqlStatement.append(", ");
        WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 1);
        return sqlStatement.toString();
    }

    /**
     * Returns six hex digits without a leading "#", unlike the "#000000"-style strings in the SQL
     * rows. Variants 1, 3, 5, 8 to 10 and 15 get 707070, 585858 or 606060, and the other variants
     * from 0 to 15 share D3D3D3. Only out-of-range values get the lowercase e34117.
     */
    @Override
    public String getAccentColorHex() {
        switch (variant) {
            case 0:
                return "D3D3D3";
            case 1:
                return "707070";
            case 2:
                return "D3D3D3";
            case 3:
                return "585858";
            case 4:
                return "D3D3D3";
            case 5:
                return "585858";
            case 6:
            case 7:
                return "D3D3D3";
            case 8:
            case 9:
            case 10:
                return "606060";
            case 11:
            case 12:
            case 13:
            case 14:
                return "D3D3D3";
            case 15:
                return "585858";
            default:
                return "e34117";
        }
    }

    /**
     * Returns the space between the paddings along the main axis. For example, a width of 1080
     * with 24 padding on each side gives 1032. This needs primary to be the RecyclerView.LayoutManager
     * passed to the two-argument constructor.
     */
    @Override
    public int getTotalSpace() {
        switch (variant) {
            case 0:
                {
                    RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.primary;
                    // The right padding is read through a second cast of primary, which yields the
                    // same manager. The result therefore equals getEndAfterPadding() minus
                    // getStartAfterPadding(): (1080 − 24) − 24 = 1032.
                    return layoutManager.getWidth() - layoutManager.getPaddingLeft() - ((RecyclerView.LayoutManager) this.primary).getPaddingRight();
                }
            default:
                {
                    RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.primary;
                    return layoutManager.getHeight() - layoutManager.getPaddingTop() - ((RecyclerView.LayoutManager) this.primary).getPaddingBottom();
                }
        }
    }

    /**
     * Fills the shared scratch Rect with the view's bounds, decorations and margins included, then
     * reads its right edge for variant 0 or its bottom edge otherwise. The Rect is overwritten on
     * every call, so its contents hold only until the next start or end query.
     */
    @Override
    public int getTransformedEndWithDecoration(View view) {
        switch (variant) {
            case 0:
                ((RecyclerView.LayoutManager) primary).getDecoratedBoundsWithMargins(view, (Rect) secondary);
                return ((Rect) secondary).right;
            default:
                ((RecyclerView.LayoutManager) primary).getDecoratedBoundsWithMargins(view, (Rect) secondary);
                return ((Rect) secondary).bottom;
        }
    }

    /**
     * Same fill of the scratch Rect as the end query, reading the left edge for variant 0 and the
     * top edge otherwise. Calling the two in turn for one view fills the Rect twice with the same
     * bounds.
     */
    @Override
    public int getTransformedStartWithDecoration(View view) {
        switch (variant) {
            case 0:
                ((RecyclerView.LayoutManager) primary).getDecoratedBoundsWithMargins(view, (Rect) secondary);
                return ((Rect) secondary).left;
            default:
                ((RecyclerView.LayoutManager) primary).getDecoratedBoundsWithMargins(view, (Rect) secondary);
                return ((Rect) secondary).top;
        }
    }

    /**
     * The lifecycle hooks in this class do nothing. All set-up happens in the two constructors.
     */
    @Override
    public void onCreate() {}

    /**
     * Variants 0 to 7 map to consecutive ids, variant + 148, so variant 3 gives 151. Variants 8 to
     * 15 map to scattered values, and the default 147 sits just below the consecutive run.
     */
    @Override
    public int getThemeId() {
        switch (variant) {
            case 0:
                return 148;
            case 1:
                return 149;
            case 2:
                return 150;
            case 3:
                return 151;
            case 4:
                return 152;
            case 5:
                return 153;
            case 6:
                return 154;
            case 7:
                return 155;
            case 8:
                return 9;
            case 9:
                return 24;
            case 10:
                return 44;
            case 11:
                return 106;
            case 12:
                return 107;
            case 13:
                return 109;
            case 14:
                return 112;
            case 15:
                return 120;
            default:
                return 147;
        }
    }

    /**
     * Only variant 9 gets 000000; every other value, out-of-range ones included, gets FFFFFF,
     * again with no "#".
     */
    @Override
    public String getTextColorHex() {
        switch (variant) {
            case 9:
                return "000000";
            default:
                return "FFFFFF";
        }
    }

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    /**
     * True for exactly three variants: 8, 9 and 11.
     */
    @Override
    public boolean hasShadow() {
        switch (variant) {
            case 8:
            case 9:
            case 11:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {}

    /**
     * Moves every attached child by amount pixels along the main axis, horizontally for variant 0
     * and vertically otherwise. A positive amount moves the children right or down.
     */
    @Override
    public void offsetChildren(int amount) {
        switch (variant) {
            case 0:
                ((RecyclerView.LayoutManager) primary).offsetChildrenHorizontal(amount);
                return;
            default:
                ((RecyclerView.LayoutManager) primary).offsetChildrenVertical(amount);
                return;
        }
    }

    /**
     * Cross-axis size of a child, decorations and margins included: height for variant 0 and width
     * otherwise, the opposite of getDecoratedMeasurement. Example: a decorated measured height of
     * 100 with 8 top and 8 bottom margin gives 116. The cast of the layout params throws
     * ClassCastException for a view whose params are not RecyclerView.LayoutParams.
     */
    public int getDecoratedMeasurementInOther(View view) {
        switch (variant) {
            case 0:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return ((RecyclerView.LayoutManager) primary).getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
                }
            default:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return ((RecyclerView.LayoutManager) primary).getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
                }
        }
    }

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    /**
     * Variant 9 is the only one with dock style 2.
     */
    @Override
    public int getDockStyle() {
        switch (variant) {
            case 9:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * These counts line up with the app rows of the matching builders. The first argument of
     * appendAppRow runs from 0 to 3 in buildDefaultHomeSql (variant 8), 0 to 5 in the variant 12
     * and 13 builders, and at most 4 in the others.
     */
    @Override
    public int getColumnCount() {
        switch (variant) {
            case 8:
                return 4;
            case 12:
            case 13:
                return 6;
            default:
                return 5;
        }
    }

    /**
     * Picks the home rows by variant: 0 to 11 delegate to private builders, while 12 to 15 and the
     * default build inline. The pairing does not follow the builders' order in the class; variant
     * 8 uses buildDefaultHomeSql and variant 9 uses buildCalenderHomeSql.
     */
    @Override
    public String getHomeInsertSql() {
        switch (variant) {
            case 0:
                return buildDigitalClockHomeSql();
            case 1:
                return buildAnalogClockHomeSql();
            case 2:
                return buildAltDigitalClockHomeSql();
            case 3:
                return buildCalendarDigitalHomeSql();
            case 4:
                return buildCalendarClockHomeSql();
            case 5:
                return buildWeatherHomeSql();
            case 6:
                return buildBatteryHomeSql();
            case 7:
                return buildDualCalendarHomeSql();
            case 8:
                return buildDefaultHomeSql();
            case 9:
                return buildCalenderHomeSql();
            case 10:
                return buildAnalogWeatherHomeSql();
            case 11:
                return buildDateHomeSql();
            case 12:
                {
                    // Variant 12: a single large widget row labelled "Date", then 12 app rows
                    // ending in 0 (first arguments 1 to 4, second -1 to -3) and 15 ending in 1
                    // that reach first argument 5, for 28 tuples.
                    StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
                    WidgetUtils.appendWidgetRow(sqlStatement, 1, 0, "Date", 4, 8, 1407, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, 2, 1, 1, getSmallSlotData(), 1);
                    return sqlStatement.toString();
                }
            case 13:
                {
                    // Variant 13: 3 widget rows, 12 app rows ending in 0 in two lines of six, and
                    // 15 ending in 1, for 30 tuples. The variant 12 and 13 builders are the only
                    // ones whose app rows use first argument 5.
                    StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, -8, "Date", 5, 4, 1409, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, -4, "Weather", 5, 1, 1309, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, -3, "Digital Clock", 4, 1, 1109, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 5, 2, 1, 1, getSmallSlotData(), 1);
                    return sqlStatement.toString();
                }
            case 14:
                {
                    // Variant 14: 2 widget rows. The 10 app rows ending in 0 use only first
                    // arguments 3 and 4 over second arguments -1 to -5, followed by 12 rows ending
                    // in 1, for 24 tuples.
                    StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, 1, "Calendar", 2, 7, 1412, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 3, 0, "Digital Clock", 2, 2, 1112, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -4, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -4, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -5, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -5, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
                    return sqlStatement.toString();
                }
            case 15:
                {
                    // Variant 15: 2 widget rows, 15 app rows ending in 0 in three lines of five,
                    // and 12 ending in 1 with the large row at (0,0), for 29 tuples.
                    StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Digital Clock", 2, 1, 1120, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, 1, "Date", 3, 3, 1420, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -2, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 0, 2, 2, getLargeSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
                    return sqlStatement.toString();
                }
            default:
                {
                    // Used for any variant outside 0 to 15, and the only builder with a "Custom"
                    // widget label. Its app rows ending in 0 form one line of five at -1 and a
                    // column at first argument 4 from -3 to -7; 26 tuples.
                    StringBuilder sqlStatement = new StringBuilder("INSERT INTO home (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, -2, "Digital Clock", 4, 1, 1124, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 1, 1, "Date", 3, 5, 1424, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 2, 0, "Custom", 3, 1, 1524, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Battery", 1, 4, 1024, ScreenType.Desktop, "#000000");
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -1, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -3, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -4, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -5, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -6, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, -7, 1, 1, getSmallSlotData(), 0);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 1, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 0, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 0, 1, 2, 2, getLargeSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 1, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 2, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 3, 2, 1, 1, getSmallSlotData(), 1);
                    sqlStatement.append(", ");
                    WidgetUtils.appendAppRow(sqlStatement, 4, 2, 1, 1, getSmallSlotData(), 1);
                    return sqlStatement.toString();
                }
        }
    }

    @Override
    public String getWidgetInsertSql() {
        // Every variant uses the same widget row
        StringBuilder sqlStatement = new StringBuilder("INSERT INTO widget (id, type, label, x, y, xspan, yspan, data, page_index, location, state, bg_color) VALUES");
        // Unlike the home builders, this targets the widget table with a single row using
        // ScreenType.Widget and "#FF0000". No separator is appended because there is no second
        // row.
        WidgetUtils.appendWidgetRow(sqlStatement, 0, 0, "Date", 2, 3, 424, ScreenType.Widget, "#FF0000");
        return sqlStatement.toString();
    }

    /**
     * Far edge of a child, including its end decoration and margin. Example for variant 0: right
     * 500, a right decoration of 4 and a right margin of 8 give 512. Other variants use the bottom
     * edge, bottom decoration and bottom margin.
     */
    @Override
    public int getDecoratedEnd(View view) {
        switch (variant) {
            case 0:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return view.getRight() + ((RecyclerView.LayoutManager) primary).getRightDecorationWidth(view) + layoutParams.rightMargin;
                }
            default:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return view.getBottom() + ((RecyclerView.LayoutManager) primary).getBottomDecorationHeight(view) + layoutParams.bottomMargin;
                }
        }
    }

    /**
     * Main-axis size: the decorated measured width plus the left and right margins for variant 0,
     * and height with the vertical margins otherwise. A view 200 wide when decorated, with 10 and
     * 10 margins, measures 220. For a view laid out at its measured size this equals
     * getDecoratedEnd minus getDecoratedStart.
     */
    @Override
    public int getDecoratedMeasurement(View view) {
        switch (variant) {
            case 0:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return ((RecyclerView.LayoutManager) primary).getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
                }
            default:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return ((RecyclerView.LayoutManager) primary).getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
                }
        }
    }

    /**
     * Near edge: left minus the left decoration minus the left margin, for example 100 − 4 − 8 =
     * 88. Other variants use the top edge in the same way. Together with getDecoratedEnd this
     * gives the full decorated extent of a child.
     */
    @Override
    public int getDecoratedStart(View view) {
        switch (variant) {
            case 0:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return view.getLeft() - ((RecyclerView.LayoutManager) primary).getLeftDecorationWidth(view) - layoutParams.leftMargin;
                }
            default:
                {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    return view.getTop() - ((RecyclerView.LayoutManager) primary).getTopDecorationHeight(view) - layoutParams.topMargin;
                }
        }
    }

    @Override
    public void onRefresh() {}

    /**
     * Full extent of the layout manager along the main axis, paddings included; getEndAfterPadding
     * subtracts the end padding from this.
     */
    @Override
    public int getEnd() {
        switch (variant) {
            case 0:
                return ((RecyclerView.LayoutManager) primary).getWidth();
            default:
                return ((RecyclerView.LayoutManager) primary).getHeight();
        }
    }

    /**
     * Example: a width of 1080 with a right padding of 24 gives 1056 for variant 0. Other variants
     * use the height and the bottom padding.
     */
    @Override
    public int getEndAfterPadding() {
        switch (variant) {
            case 0:
                {
                    RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.primary;
                    return layoutManager.getWidth() - layoutManager.getPaddingRight();
                }
            default:
                {
                    RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.primary;
                    return layoutManager.getHeight() - layoutManager.getPaddingBottom();
                }
        }
    }

    @Override
    public void onReset() {}

    /**
     * Several variants share an index: 1, 7 and 12 give 2; 6 and 11 give 15; 8 and 14 give 1; 10
     * and 15 give 0. Out-of-range values get 12, which no variant from 0 to 15 returns.
     */
    @Override
    public int getIconPackIndex() {
        switch (variant) {
            case 0:
                return 6;
            case 1:
                return 2;
            case 2:
                return 7;
            case 3:
                return 30;
            case 4:
                return 9;
            case 5:
                return 26;
            case 6:
                return 15;
            case 7:
                return 2;
            case 8:
                return 1;
            case 9:
                return 34;
            case 10:
                return 0;
            case 11:
                return 15;
            case 12:
                return 2;
            case 13:
                return 32;
            case 14:
                return 1;
            case 15:
                return 0;
            default:
                return 12;
        }
    }

    /**
     * Variants 0, 1, 3, 4 and 7 have no case of their own and share the default 0 with
     * out-of-range values. Variants 2 and 13 both give 1, and 11 and 12 both give 13.
     */
    @Override
    public int getFontIndex() {
        switch (variant) {
            case 2:
                return 1;
            case 5:
                return 16;
            case 6:
                return 10;
            case 8:
                return 19;
            case 9:
                return 3;
            case 10:
                return 42;
            case 11:
            case 12:
                return 13;
            case 13:
                return 1;
            case 14:
                return 9;
            case 15:
                return 51;
            default:
                return 0;
        }
    }

    /**
     * Only variants 1, 9 and 14 return a non-zero spacing. All other values, out-of-range ones
     * included, return 0.
     */
    @Override
    public float getLabelLetterSpacing() {
        switch (variant) {
            case 1:
                return 0.1F;
            case 9:
                return 0.01F;
            case 14:
                return 0.02F;
            default:
                return 0.0F;
        }
    }

    /**
     * Variants 6, 8 and 9 have their own value (154, 27 and 4), and everything else gets 14. The
     * number is returned as is, with no unit applied here.
     */
    @Override
    public int getLabelTextSize() {
        switch (variant) {
            case 6:
                return 154;
            case 8:
                return 27;
            case 9:
                return 4;
            default:
                return 14;
        }
    }

    /**
     * Variants 0 to 6, 10 and 14 share 20; 7 and 9 share 15; 11 and 15 share 30; 12 and 13 share
     * 10. Variant 8 alone gets 35, and only out-of-range values get 25.
     */
    @Override
    public int getIconCornerRadius() {
        switch (variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return 20;
            case 7:
                return 15;
            case 8:
                return 35;
            case 9:
                return 15;
            case 10:
                return 20;
            case 11:
                return 30;
            case 12:
            case 13:
                return 10;
            case 14:
                return 20;
            case 15:
                return 30;
            default:
                return 25;
        }
    }

    @Override
    public void onShow() {}

    /**
     * The two 0.02 groups return the same value, so variants 0, 1, 3, 4, 5, 8, 11, 13, 14 and 15
     * all give 0.02, and 9 and 10 give 0.01. Variants 2, 6, 7 and 12 have no case and fall to 0.04
     * along with out-of-range values.
     */
    @Override
    public float getIconMarginRatio() {
        switch (variant) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
                return 0.02F;
            case 9:
            case 10:
                return 0.01F;
            case 11:
            case 13:
            case 14:
            case 15:
                return 0.02F;
            default:
                return 0.04F;
        }
    }

    /**
     * Measure-spec mode of the main axis: the width mode for variant 0 and the height mode
     * otherwise.
     */
    @Override
    public int getMode() {
        switch (variant) {
            case 0:
                return ((RecyclerView.LayoutManager) primary).getWidthMode();
            default:
                return ((RecyclerView.LayoutManager) primary).getHeightMode();
        }
    }

    @Override
    public void onHide() {}

    /**
     * The first usable coordinate on the main axis is just the leading padding, because the axis
     * is measured from 0.
     */
    @Override
    public int getStartAfterPadding() {
        switch (variant) {
            case 0:
                return ((RecyclerView.LayoutManager) primary).getPaddingLeft();
            default:
                return ((RecyclerView.LayoutManager) primary).getPaddingTop();
        }
    }

    /**
     * Layout form of the class, with no app lookup at all. primary holds the manager whose
     * geometry every axis method reads. secondary is a scratch Rect that the getTransformed
     * methods overwrite on each call, so two measurements interleaved on one instance share it.
     * position starts at Integer.MIN_VALUE rather than -1. Nothing here reads the manager, so the
     * constructor itself does not need it to be attached or measured yet.
     */
    public HomeLayoutVariant(RecyclerView.LayoutManager layoutManager, int variant) {
        this.variant = variant;
        position = Integer.MIN_VALUE;
        secondary = new Rect();
        this.primary = layoutManager;
    }
}
