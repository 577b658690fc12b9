package a6;

/**
 * Preset 36.
 */
public final class l_2 extends h_2 {
}
