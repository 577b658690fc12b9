/*
 * Sets index from kind: 1 gives 8, and every other value gives 9.
 */
package a6;

/**
 * Presets 8 (kind 1) and 9 (kind 0).
 */
public final class KindPreset extends StylePreset {
    public KindPreset(int kind) {
        this.index = kind == 1 ? 8 : 9;
    }
}
