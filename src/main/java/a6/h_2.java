package a6;

/**
 * Preset 10, and the base of the presets with an accent palette.
 */
public class h_2 extends p_2 {
    /** The accent palette, as hex colours. */
    public String[] g;
    /** 0 in every preset. */
    public int h;
}
