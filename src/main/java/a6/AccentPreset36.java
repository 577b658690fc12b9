package a6;

/**
 * Preset 36.
 */
public final class AccentPreset36 extends AccentPreset {
}
