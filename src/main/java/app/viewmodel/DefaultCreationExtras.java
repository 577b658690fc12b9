package app.viewmodel;

public final class DefaultCreationExtras extends CreationExtras {
    public DefaultCreationExtras() {
        this(EmptyCreationExtras.INSTANCE);
    }

    /**
     * Starts with every entry of initialExtras.a.
     */
    public DefaultCreationExtras(CreationExtras initialExtras) {
        a.putAll(initialExtras.a);
    }
}
