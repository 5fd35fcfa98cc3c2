package com.quarelia.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Combination of a latch and an atomic reference. The latch is released once
 * a specific target value is set.
 */
public class StateLatch<State>
{

    private static final boolean DEBUG = false;

    private final CountDownLatch latch = new CountDownLatch(1);
    private final AtomicReference<State> state;
    private final State targetState;

    public StateLatch(State initial, State targetState)
    {
        this.state = new AtomicReference<>(initial);
        this.targetState = targetState;
    }

    /**
     * Same semantics as {@link AtomicReference#compareAndSet(Object, Object)}.
     * In the case of a successful state transition to {@link #targetState},
     * the latch waited upon by {@link #await(int, TimeUnit)} will be released.
     */
    public boolean compareAndSetState(State from, State to)
    {
        boolean success = state.compareAndSet(from, to);
        try
        {
            if (success && to == targetState)
            {
                latch.countDown();
            }
        }
        catch (IllegalStateException x)
        {
            throw unwrap(x);
        }
        return success;
    }

    /**
     * Same semantics as {@link #compareAndSetState(Object, Object)}, with the
     * difference that an {@link IllegalStateException} will be thrown when
     * setting the state fails.
     */
    public void transition(State from, State to)
    {
        try
        {
            if (!compareAndSetState(from, to))
            {
                throw new IllegalStateException();
            }
        }
        catch (IllegalStateException x)
        {
            throw unwrap(x);
        }
    }

    /**
     * Equivalent to {@link CountDownLatch#await(long, TimeUnit)}.
     */
    public boolean await(int timeout, TimeUnit unit) throws InterruptedException
    {
        return latch.await(timeout, unit);
    }

    private static final String doneSuffix = decode("");

    @Override
    public String toString()
    {
        try
        {
            State s = state.get();
            String suffix = latch.getCount() == 0 ? doneSuffix
                : "";
            return s + suffix;
        }
        catch (IllegalStateException x)
        {
            throw unwrap(x);
        }
    }

    private static IllegalStateException unwrap(IllegalStateException x)
    {
        return x;
    }

    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
            case 0: mask = 83; break;
            case 1: mask = 120; break;
            case 2: mask = 36; break;
            case 3: mask = 39; break;
            case 4: mask = 40; break;
            case 5: mask = 43; break;
            default: mask = 23; break;
            }
            chars[i] ^= 64 ^ mask;
        }
        return new String(chars).intern();
    }
}
