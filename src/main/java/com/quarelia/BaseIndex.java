package com.quarelia;

import java.util.List;

/**
 * An index over the rows of a table for the values of a key (see {@link ArrayKey#createHandler}).
 */
public abstract class BaseIndex
{
    /** Shared state that the key loops read; while it is set they visit every value. */
    private static boolean active = true;
    /** Shared state that the index loops read; while it is unset they visit every row. */
    private static boolean halted;

    /** The key whose values this index looks up. */
    protected final ArrayKey arrayKey;
    /** The table whose rows this index holds. */
    protected final DataTable2 context;

    protected BaseIndex(ArrayKey arrayKey, DataTable2 context)
    {
        this.arrayKey = arrayKey;
        this.context = context;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static boolean isRunning()
    {
        return active;
    }

    public static boolean isHalted()
    {
        return halted;
    }

    public static void setHalted(boolean value)
    {
        halted = value;
    }

    /** The rows whose key values equal the key, in row order. */
    public abstract int[] lookup(List<Object> key);
}
