package com.quarelia;

public abstract class ArrayValueGetter extends AbstractVisualNode
{
    /** Whether the collections that the elements hold are read as single values, one per row (not unless set). */
    private boolean flattened;

    protected ArrayValueGetter(AbstractNode host, int index)
    {
        super(host, index);
    }

    /** The kind of the elements: collections where the host column holds several values per row. */
    public ArrayElements getElementType()
    {
        return new ArrayElements(getHost() != null && getHost().isMultiValued(), null);
    }

    public boolean isFlattened()
    {
        return flattened;
    }

    public void setFlattened(boolean flattened)
    {
        this.flattened = flattened;
    }
}
