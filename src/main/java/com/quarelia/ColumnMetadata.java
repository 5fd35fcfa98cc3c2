package com.quarelia;

/** What a column node tells about its values: their format, their distinct values (sorted), whether a row holds several. */
public class ColumnMetadata
{
    private final AbstractNode node;

    public ColumnMetadata(AbstractNode node)
    {
        this.node = node;
    }

    /** The node's settings for writing its values. */
    public com.quarelia.util.FormatSettings getFormat()
    {
        return node.getFormatSettings();
    }

    /** The node's distinct values as text, sorted (a missing value left out). */
    public String[] getValues()
    {
        final java.util.TreeSet<String> unique = new java.util.TreeSet<String>();
        for (String text : node.getStringValues())
        {
            if (text != null)
            {
                unique.add(text);
            }
        }
        return unique.toArray(new String[unique.size()]);
    }

    /** The node's distinct values as text, in the order of its column type (see ColumnType#getSortComparator()). */
    public String[] getSortedValues()
    {
        final String[] values = getValues();
        java.util.Arrays.sort(values, node.getColumnType().getSortComparator());
        return values;
    }

    /** Whether the node holds several values per row. */
    public boolean isMultiValued()
    {
        return node.isMultiValued();
    }
}
