/*
 * Records a preset's createStyle index, its settings fields and an append-only list of colour
 * variants.
 */
package a6;

import java.util.ArrayList;

/**
 * A style preset of ViewUtils.createStyle: its index there, its settings and the colour variants it
 * offers.
 */
public class StylePreset {
    /** 0.5 in the presets built by hand. */
    public float b;
    /** The preset's index in createStyle. */
    public int index;
    /** True in the presets built by hand. */
    public boolean d;
    /** 0 in the presets built by hand. */
    public int f;
    /** The colour variants in the order added: colours, gradient pairs, count and hex of each. */
    public final ArrayList<Object[]> variants = new ArrayList<>();

    /** Adds one colour variant to the preset. */
    public void addVariant(String[] colours, String[][] gradients, int count, String hex) {
        // Readers take the slots by position: colours at 0, gradients at 1, the boxed count at 2
        // and hex at 3. The arrays are stored, not copied.
        this.variants.add(new Object[] {colours, gradients, count, hex});
    }
}
