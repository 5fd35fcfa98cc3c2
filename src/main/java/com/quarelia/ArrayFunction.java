package com.quarelia;

public abstract class ArrayFunction
{
    protected final int count;
    protected final boolean preserveRowOrder;

    protected ArrayFunction(int count, boolean preserveRowOrder)
    {
        this.count = count;
        this.preserveRowOrder = preserveRowOrder;
    }

    public abstract ArrayFunction withCount(int count);
}
