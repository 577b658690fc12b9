/*
 * Turns a preset id into its createStyle index through INDEX; the argument-free and Object
 * constructors use ids 3 and 23, which give indexes 15 and 34.
 */
package a6;

/**
 * The presets that carry only their index. The int picks the preset; the other arguments only
 * choose the constructor.
 */
public final class IndexPreset extends StylePreset {
    /** createStyle's index of each preset id. */
    private static final int[] INDEX = {0, 12, 13, 15, 16, 17, 18, 1, 20, 21, 22, 23, 24, 25, 26, 27,
            28, 29, 2, 30, 31, 32, 33, 34, 35, 3, 4, 5, 6};

    public IndexPreset(int id) {
        // Ids outside 0 to 28 throw ArrayIndexOutOfBoundsException.
        this.index = INDEX[id];
    }

    public IndexPreset(int id, Object unused) {
        this(id);
    }

    public IndexPreset() {
        this(3);
    }

    public IndexPreset(Object unused) {
        this(23);
    }
}
