package com.quarelia;

import java.text.Format;

/**
 * The columns that a formula can refer to, by index and by name.
 */
public interface ColumnIndex extends ColumnTypeSource
{
    int size();

    Class typeAt(int columnIndex);

    /** The class of the column's values, as {@link #typeAt(int)} gives it. */
    default Class classAt(int columnIndex)
    {
        return typeAt(columnIndex);
    }

    int indexOf(String columnName);

    String nameAt(int columnIndex);

    /** The column at the index, by its name: what a cache keyed by column holds it under. */
    default String getChild(int columnIndex)
    {
        return nameAt(columnIndex);
    }

    Format formatAt(int columnIndex);
}
