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

    /**
     * Whether the call needs the database's array support to run in SQL: a call of an array function does, as its
     * result is an array (a subset of the rows, see {@link ArrayFunction#resolveType}).
     */
    public static boolean requiresArrays(ExpressionNode call)
    {
        return call.lookupFunction() instanceof ArrayFunction;
    }
}
