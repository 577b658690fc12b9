package a6;

/**
 * Preset 14.
 */
public final class j_2 extends h_2 {
}
