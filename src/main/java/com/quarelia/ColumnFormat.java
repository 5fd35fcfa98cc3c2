package com.quarelia;

/**
 * The display format that a new column gets; {@link #DEFAULT} shows its values as they are, with no format of its own.
 */
public final class ColumnFormat
{
    /** The format a column takes where none is chosen. */
    public static final ColumnFormat DEFAULT = new ColumnFormat();

    private ColumnFormat()
    {
    }
}
