package com.quarelia;

import com.quarelia.util.IndexedValue;

/**
 * One column of a {@link ColumnSet}: its name, the scale and separators of its numbers, and the list that
 * holds its values (a DoubleVector, LongArrayList, DateList or StringList; null until the set gives it one).
 */
public class ColumnSpec2 implements SearchItem
{
    final ColumnSet owner;

    public String name;
    public int scale;
    public char groupingSeparator;
    public char decimalSeparator;
    public IndexedValue values;

    public ColumnSpec2(ColumnSet owner)
    {
        this.owner = owner;
    }
}
