package com.quarelia;

/** What a column node tells about its values: their format, their distinct values, whether a row holds several. */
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

    /** The node's distinct values, sorted (a missing value left out). */
    public String[] getValues()
    {
        return node.getValues().getUniqueValues();
    }

    /** Whether the node holds several values per row. */
    public boolean isMultiValued()
    {
        return node.isMultiValued();
    }
}
