/*
 * Returns an item type's position in its enum, the index used when switching on the type.
 */
package enums;

import model.ItemType;

/**
 * The switch index of an item type.
 */
public final class EnumOrdinals {

    public static int ordinal(ItemType type) {
        return type.ordinal();
    }
}
