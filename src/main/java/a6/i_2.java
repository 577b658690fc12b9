package a6;

/**
 * Preset 11.
 */
public final class i_2 extends h_2 {
}
