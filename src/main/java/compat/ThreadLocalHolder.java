package compat;

import android.util.TypedValue;

import java.util.Random;

/**
 * The per-thread scratch value of resource loading. An instance holds a value per thread, made on
 * the thread's first get by its kind: kind 1 gives each thread its own java.util.Random.
 */
public final class ThreadLocalHolder extends ThreadLocal<Object> {

    public static final ThreadLocal<TypedValue> value = new ThreadLocal<>();

    public final int kind;

    public ThreadLocalHolder(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        return this.kind == 1 ? new Random() : null;
    }
}
