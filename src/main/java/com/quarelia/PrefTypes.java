package com.quarelia;

/**
 * The column preference types by the kind of column they are given to (see {@link Action4}: a preference type is the
 * stored name of the column's value class).
 */
public final class PrefTypes
{
    /** The preference type of a text column. */
    public static final String STRING_COLUMN = Action4.FIRST_KIND;

    private PrefTypes()
    {
    }
}
