package com.quarelia;

import com.quarelia.util.DebugFlags2;

/**
 * One column of a text table being parsed: its header name, the store that collects its values, the parser that
 * reads its dates or numbers, and the separators found in its numbers.
 */
public class Cell2 implements SearchItem
{
    final TextTableParser owner;

    public String name;
    /**
     * The column's values: a TextColumnStore, ValueColumnStore, DateStore or DateColumnCell, which the parser swaps
     * as it detects the column's type.
     */
    public TypedColumnStore store;
    public DebugFlags2 parser;
    public char decimalSeparator;
    public char groupingSeparator;

    public Cell2(TextTableParser owner)
    {
        this.owner = owner;
    }
}
