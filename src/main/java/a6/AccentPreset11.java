package a6;

/**
 * Preset 11.
 */
public final class AccentPreset11 extends AccentPreset {
}
