package a6;

/**
 * Preset 7.
 */
public final class StylePreset7 extends StylePreset {
}
