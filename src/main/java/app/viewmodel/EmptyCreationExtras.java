/*
 * One shared instance whose map starts empty; since that map is mutable, a put would reach every
 * user.
 */
package app.viewmodel;

/**
 * Extras without values, where DefaultCreationExtras starts when it is given none.
 */
public final class EmptyCreationExtras extends CreationExtras {
    public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();
}
