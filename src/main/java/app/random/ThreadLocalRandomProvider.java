/*
 * PlatformRandom whose getRandom returns the current value of a ThreadLocalHolder built with
 * argument 1, cast to Random.
 */
package app.random;

import java.util.Random;

import compat.ThreadLocalHolder;

public final class ThreadLocalRandomProvider extends PlatformRandom {
    public final ThreadLocalHolder storage;

    public ThreadLocalRandomProvider() {
        this.storage = new ThreadLocalHolder(1);
    }

    @Override
    public Random getRandom() {
        Object implStorage = this.storage.get();
        // The cast throws ClassCastException if the holder ever yields something other than a
        // Random.
        return (Random) implStorage;
    }
}
