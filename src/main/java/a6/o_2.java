package a6;

/**
 * Presets 8 (kind 1) and 9 (kind 0).
 */
public final class o_2 extends p_2 {
    public o_2(int kind) {
        this.c = kind == 1 ? 8 : 9;
    }
}
