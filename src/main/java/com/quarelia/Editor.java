package com.quarelia;

public interface Editor extends ColumnSource
{
    boolean isModified();

    StringIndex getSheet();

    @Override
    void refreshAll();

    /** The text values of the column, by row: its names ({@link ColumnSource#getNames()}), as a string index holds its data. */
    default String[] getStringValues()
    {
        return getNames();
    }
}
