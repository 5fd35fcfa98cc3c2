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

    /** The label table: the column's values in their sorted order (its keys, {@link ColumnSource#getDescriptions()}), which a label axis maps its coordinates onto. */
    default String[] getStrings()
    {
        return getDescriptions();
    }

    /** The choices that the column offers: its values in their sorted order, as {@link #getStrings()} gives them. */
    default String[] getOptions()
    {
        return getStrings();
    }

    /** Where the text lies in the sorted values, as {@link ColumnSource#sortIndices(String, int[])} finds it (negative where it is missing). */
    default int[] lookupText(String text, int[] into)
    {
        return sortIndices(text, into);
    }

    /** Where the text lies in the sorted values, into the given array (as {@link #lookupText(String, int[])}). */
    default int[] lookup(String text, int[] into)
    {
        return sortIndices(text, into);
    }
}
