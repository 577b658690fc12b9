/*
 * Serializable random that keeps no state of its own and forwards each call to the static
 * AbstractRandom.Implementation, so its results are whatever that instance returns.
 */
package app.random;

import java.io.Serializable;

public final class SerializableDefaultRandom extends AbstractRandom implements Serializable {
    @Override
    public int nextInt() {
        return AbstractRandom.Implementation.nextInt();
    }

    @Override
    public int nextBits() {
        return AbstractRandom.Implementation.nextBits();
    }
}
