/*
 * Gives each thread its own value, whose type depends on the kind chosen at construction.
 */
package compat;

import java.util.Random;

/**
 * A value per thread, made on the thread's first get by its kind: kind 1 gives each thread its own
 * java.util.Random.
 */
public final class ThreadLocalHolder extends ThreadLocal<Object> {

    public final int kind;

    public ThreadLocalHolder(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        // Any kind other than 1 starts every thread with null.
        return this.kind == 1 ? new Random() : null;
    }
}
