package a6;

/**
 * Preset 14.
 */
public final class AccentPreset14 extends AccentPreset {
}
