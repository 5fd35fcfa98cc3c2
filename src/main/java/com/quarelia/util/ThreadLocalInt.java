/*
 * Keeps one int per thread, falling back to the constructor's initial value (0 by default) on any
 * thread that has not set one.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

public final class ThreadLocalInt {
    private final ThreadLocal<Integer> local = new ThreadLocal<>();

    private final int initial;

    public ThreadLocalInt() {
        this(0);
    }

    @SeeAlso("java.lang.ThreadLocal()")
    public ThreadLocalInt(final int initial) {
        super();
        this.initial = initial;
    }

    public void setValue(final int value) {
        local.set(value);
    }

    public int getValue() {
        final Integer value = local.get();
        // local.get() returns null until this thread has called setValue.
        return value == null ? initial : value.intValue();
    }

}
