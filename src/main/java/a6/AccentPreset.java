package a6;

/**
 * Preset 10, and the base of the presets with an accent palette.
 */
public class AccentPreset extends StylePreset {
    /** The accent palette, as hex colours. */
    public String[] accentColors;
    /** 0 in every preset. */
    public int h;
}
