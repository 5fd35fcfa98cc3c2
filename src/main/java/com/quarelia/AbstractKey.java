package com.quarelia;

/**
 * A key that other keys are looked up by: a key matches the keys that it stands for (MatchKey, a pattern over a
 * connection's key part).
 */
public abstract class AbstractKey
{
    /** Whether this key stands for the given one. */
    public abstract boolean matches(AbstractKey key);

    /** The flags that the keys read while hashing (MatchKey). */
    public static int[] flags()
    {
        // nothing in this program sets these flags: they read as unset
        return null;
    }
}
