/*
 * Both nextInt and nextBits return the subclass's Random.nextInt(), so the two draws are the same
 * kind: a full 32-bit int.
 */
package app.random;

import java.util.Random;

/**
 * A random that draws its numbers from the java.util.Random the subclass gives.
 */
public abstract class PlatformRandom extends AbstractRandom {
    public abstract Random getRandom();

    @Override
    public int nextInt() {
        return this.getRandom().nextInt();
    }

    /** All 32 random bits of the next int. */
    @Override
    public int nextBits() {
        return this.getRandom().nextInt();
    }
}
