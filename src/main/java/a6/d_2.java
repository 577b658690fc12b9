package a6;

/**
 * A type whose null only chooses a constructor of f_2.
 */
public final class d_2 {
}
