/*
 * Mutable creation extras. The no-argument constructor seeds the map from
 * EmptyCreationExtras.INSTANCE through the copying constructor.
 */
package app.viewmodel;

public final class DefaultCreationExtras extends CreationExtras {
    public DefaultCreationExtras() {
        this(EmptyCreationExtras.INSTANCE);
    }

    /**
     * Starts with every entry of initialExtras.map.
     */
    public DefaultCreationExtras(CreationExtras initialExtras) {
        map.putAll(initialExtras.map);
    }
}
