package com.quarelia;

/**
 * Whether formula array functions may be run in the database's SQL: always, when the dialect supports arrays, or never.
 */
public class ArraySupport
{
    public enum State
    {
        ENABLED, DIALECT, DISABLED
    }

    /** The current choice; by default the dialect decides. */
    public static State state = State.DIALECT;
}
