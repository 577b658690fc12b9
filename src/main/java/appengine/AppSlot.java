/*
 * Holds only the slot's type number; DefaultAppEngine.initialize creates one per type, in home
 * order.
 */
package appengine;

/**
 * One place of the default home apps, by the kind of app it takes (1 phone, 2 messaging, 3
 * browser, 4 camera, 12 gallery, 14 clock, 15 calculator, 18 calendar, 19 settings, 20 contacts;
 * the others are found by package or name alone).
 */
public final class AppSlot {
    public final int type;

    public AppSlot(int type) {
        this.type = type;
    }
}
