package a6;

/**
 * Preset 19.
 */
public final class StylePreset19 extends StylePreset {
    /** 90 in the preset. */
    public int g;
}
