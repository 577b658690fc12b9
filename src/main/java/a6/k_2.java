package a6;

/**
 * Preset 19.
 */
public final class k_2 extends p_2 {
    /** 90 in the preset. */
    public int g;
}
