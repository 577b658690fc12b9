/*
 * Compares two int item types by plain equality.
 */
package types;

/**
 * The item types of the home, kept as ints: 2 an app, 3 a folder, 6 a widget, 7 the launcher's
 * settings entry (model.ItemType's ordinal plus one).
 */
public final class ItemTypes {

    public static boolean same(int a, int b) {
        return a == b;
    }
}
