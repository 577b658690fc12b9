/*
 * Holds the plan for filling a first home screen: the slot types in home order and, for each role,
 * known package names, package-name fragments and a label name. componentKeys and appsByPackage
 * are filled elsewhere, and homeApps is the result list. Each helper is given the list's size
 * before the slot and adds only while homeApps.size() still equals it. So a slot gets at most one
 * app, and the first match in search order wins.
 */
package appengine;

import android.content.pm.ResolveInfo;

import com.timeflow.timevistalauncher.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import common.AppInfo;

/**
 * Picks the default home apps on first start. HomeLayoutVariant indexes the launcher activities
 * into componentKeys and appsByPackage and walks the slots; for each slot it asks the system for
 * the role's app, then this engine's known packages of the role (addFirstInstalled), then its
 * fallbacks: package-name parts, then the slot's name among the app labels (addFallback).
 */
public final class DefaultAppEngine {
    /** "activity##package" of every launcher activity. */
    public HashSet<String> componentKeys;
    /** Package to its launcher activities, each a map of KEY_APP_PACKAGE_NAME, KEY_APP_ACTIVITY_NAME, KEY_APP_RESOLVE_INFO. */
    public HashMap<String, List<Map>> appsByPackage;
    /**
     * Appended to by addFirstInstalled and addFallback, at most one item per call.
     */
    public ArrayList<AppInfo> homeApps;
    public LinkedList<AppSlot> slots;
    /** The app found for each role ("Phone", "Browser", ...) by the system's intent lookups. */
    public final HashMap<String, Map> defaultApps = new HashMap<>();

    /**
     * Known packages per role, tried in list order, so an earlier package beats a later one when
     * both are installed.
     */
    public List<String> phonePackages, messagingPackages, cameraPackages, galleryPackages, slot13Packages, clockPackages,
            calculatorPackages, calendarPackages, settingsPackages, contactsPackages, slot21Packages;
    /**
     * Fragments are matched against the lowercased package name, so they must stay lowercase to
     * ever match; all those set in initialize are.
     */
    public List<String> phoneFallbacks, messagingFallbacks, browserFallbacks, cameraFallbacks, slot5Fallbacks, slot6Fallbacks,
            slot7Fallbacks, slot8Fallbacks, slot9Fallbacks, slot10Fallbacks, slot11Fallbacks, galleryFallbacks, slot13Fallbacks,
            clockFallbacks, calculatorFallbacks, slot16Fallbacks, slot17Fallbacks, calendarFallbacks, settingsFallbacks,
            contactsFallbacks, slot21Fallbacks, slot22Fallbacks, slot23Fallbacks, slot24Fallbacks, slot25Fallbacks,
            slot26Fallbacks, slot27Fallbacks, slot28Fallbacks, slot29Fallbacks, slot30Fallbacks, slot31Fallbacks,
            slot32Fallbacks, slot33Fallbacks;
    /**
     * Matched case-insensitively inside app labels; an empty name skips the label search.
     */
    public String slot5Name, slot6Name, slot7Name, slot8Name, slot9Name, slot10Name, slot11Name, galleryName, slot16Name,
            slot22Name, slot23Name, slot24Name, slot25Name, slot26Name, slot27Name, slot28Name, slot29Name, slot30Name,
            slot31Name, slot32Name, slot33Name;

    /** The slot plan, in home order, with each role's known packages, fallbacks and names. */
    public void initialize(Launcher launcher) {
        // Rebuilt on every call, so a second initialize replaces the plan instead of doubling it.
        slots = new LinkedList<>();
        // Home order: first the ten role types AppSlot lists, then 13 and 21, then 5 to 11, 16, 17
        // and 22 to 33.
        for (int type : new int[] {1, 2, 3, 4, 12, 14, 15, 18, 19, 20, 13, 21, 5, 6, 7, 8, 9, 10, 11, 16, 17, 22, 23, 24, 25, 26,
                27, 28, 29, 30, 31, 32, 33}) {
            slots.add(new AppSlot(type));
        }
        // Nine of the ten roles, plus 13 and 21, have known packages; the browser role (3) has
        // fragments only.
        phonePackages = list("com.google.android.dialer", "com.android.dialer", "com.samsung.android.dialer");
        messagingPackages = list("com.google.android.apps.messaging", "com.android.mms", "com.samsung.android.messaging");
        cameraPackages = list("com.google.android.GoogleCamera", "com.android.camera2", "com.android.camera", "com.sec.android.app.camera");
        galleryPackages = list("com.google.android.apps.photos", "com.android.gallery3d", "com.sec.android.gallery3d");
        clockPackages = list("com.google.android.deskclock", "com.android.deskclock", "com.sec.android.app.clockpackage");
        calculatorPackages = list("com.google.android.calculator", "com.android.calculator2", "com.sec.android.app.popupcalculator");
        calendarPackages = list("com.google.android.calendar", "com.android.calendar", "com.samsung.android.calendar");
        settingsPackages = list("com.android.settings");
        contactsPackages = list("com.google.android.contacts", "com.android.contacts", "com.samsung.android.contacts");
        slot13Packages = list("com.android.vending");
        slot21Packages = list("com.google.android.gm", "com.android.email");
        phoneFallbacks = list("dialer", "phone");
        // Fragments match anywhere in the name: "messag" covers both messaging and message
        // packages, and "calcul" below covers calculator ones.
        messagingFallbacks = list("messag", "mms", "sms");
        browserFallbacks = list("chrome", "browser", "firefox");
        cameraFallbacks = list("camera");
        galleryFallbacks = list("gallery", "photos");
        slot13Fallbacks = list("store", "market");
        clockFallbacks = list("clock");
        calculatorFallbacks = list("calcul");
        calendarFallbacks = list("calendar");
        settingsFallbacks = list("settings");
        contactsFallbacks = list("contacts");
        slot21Fallbacks = list("mail");
        // Types 5 to 11, 16, 17 and 22 to 33 have no known packages, so only fragments and, where
        // set, label names can fill them.
        slot5Fallbacks = list("youtube");
        slot6Fallbacks = list("maps");
        slot7Fallbacks = list("files", "filemanager");
        slot8Fallbacks = list("music");
        slot9Fallbacks = list("notes", "keep");
        slot10Fallbacks = list("weather");
        slot11Fallbacks = list("drive");
        slot16Fallbacks = list("translate");
        slot17Fallbacks = list("assistant");
        slot22Fallbacks = list("whatsapp");
        slot23Fallbacks = list("facebook.katana");
        slot24Fallbacks = list("instagram");
        slot25Fallbacks = list("facebook.orca");
        slot26Fallbacks = list("telegram");
        slot27Fallbacks = list("twitter");
        slot28Fallbacks = list("spotify");
        slot29Fallbacks = list("netflix");
        slot30Fallbacks = list("recorder");
        slot31Fallbacks = list("fmradio");
        slot32Fallbacks = list("compass");
        slot33Fallbacks = list("flashlight", "torch");
        // Among the roles, only gallery gets a label name.
        galleryName = "Gallery";
        slot5Name = "YouTube";
        slot6Name = "Maps";
        slot7Name = "Files";
        slot8Name = "Music";
        slot9Name = "Notes";
        slot10Name = "Weather";
        slot11Name = "Drive";
        slot16Name = "Translate";
        slot22Name = "WhatsApp";
        slot23Name = "Facebook";
        slot24Name = "Instagram";
        slot25Name = "Messenger";
        slot26Name = "Telegram";
        slot27Name = "Twitter";
        slot28Name = "Spotify";
        slot29Name = "Netflix";
        slot30Name = "Recorder";
        slot31Name = "Radio";
        slot32Name = "Compass";
        slot33Name = "Flashlight";
    }

    /**
     * Copied into an ArrayList, so the lists are resizable, unlike the fixed-size view
     * Arrays.asList returns.
     */
    private static List<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A home item; children make it a folder's. */
    public static AppInfo createItem(String label, String packageName, String activityName, int type, List<AppInfo> children) {
        // Fields are set directly; children is kept by reference and is null for a plain app.
        AppInfo item = new AppInfo();
        item.label = label;
        item.packageName = packageName;
        item.activityName = activityName;
        item.type = type;
        item.children = children;
        return item;
    }

    /** The app item (type 2) of a launcher activity's map, labelled as the system labels it. */
    public static AppInfo toItem(Map app) {
        // The label is loaded from the PackageManager on every call; the map must hold a
        // ResolveInfo under KEY_APP_RESOLVE_INFO or the cast fails.
        String label = ((ResolveInfo) app.get("KEY_APP_RESOLVE_INFO")).loadLabel(Launcher.instance.getPackageManager()).toString();
        return createItem(label, (String) app.get("KEY_APP_PACKAGE_NAME"), (String) app.get("KEY_APP_ACTIVITY_NAME"), 2, null);
    }

    /**
     * The launcher activity of the package: the one named, or else the package's first (an app is
     * known by its package even when the activity that handles the lookup is not its launcher
     * one); null when the package has none.
     */
    public Map findApp(String packageName, String activityName) {
        List<Map> apps = appsByPackage.get(packageName);
        if (apps == null) {
            return null;
        }
        for (Map app : apps) {
            // A null activityName never equals the stored one, so the package's first activity is
            // returned.
            if (app.get("KEY_APP_ACTIVITY_NAME").equals(activityName)) {
                return app;
            }
        }
        // Lists in appsByPackage must not be empty, or get(0) throws IndexOutOfBoundsException;
        // every helper here relies on this.
        return apps.get(0);
    }

    /** The launcher activity of an "activity##package" key. */
    public Map findAppByKey(String key) {
        // Example: "Main##pkg" splits into activity Main and package pkg; a key without ## throws
        // ArrayIndexOutOfBoundsException.
        String[] split = key.split("##");
        return findApp(split[1], split[0]);
    }

    public void rememberDefault(String role, Map app) {
        defaultApps.put(role, app);
    }

    /** Adds the first of the packages that has a launcher activity, if the slot has nothing yet. */
    public void addFirstInstalled(List<String> packages, int size) {
        for (String packageName : packages) {
            List<Map> apps = appsByPackage.get(packageName);
            // Once one package has been added, the size check fails for the rest of the list, so
            // the first installed package wins; the loop still walks the remaining names.
            if (apps != null && homeApps.size() == size) {
                homeApps.add(toItem(apps.get(0)));
            }
        }
    }

    /**
     * Adds, if the slot has nothing yet, the first launcher app whose package contains one of the
     * fallbacks, or else the first whose label contains the slot's name.
     */
    public void addFallback(List<String> fallbacks, AppSlot slot, String name, int size) {
        // Fragments are tried in list order, and for each one the packages in HashMap order, which
        // is unspecified; so among several matching packages the pick is arbitrary.
        for (String part : fallbacks) {
            for (String packageName : appsByPackage.keySet()) {
                if (homeApps.size() == size && packageName.toLowerCase().contains(part)) {
                    homeApps.add(toItem(appsByPackage.get(packageName).get(0)));
                }
            }
        }
        // An empty name ends the search after the fragment pass.
        if (name.isEmpty()) {
            return;
        }
        for (List<Map> apps : appsByPackage.values()) {
            // Ends as soon as either pass has added an app.
            if (homeApps.size() != size) {
                return;
            }
            // An item, with its label loaded, is built for each package checked until a match.
            AppInfo item = toItem(apps.get(0));
            // Case-insensitive containment: the name "Maps" matches a label such as "City Maps".
            if (item.label.toLowerCase().contains(name.toLowerCase())) {
                homeApps.add(item);
            }
        }
    }
}
