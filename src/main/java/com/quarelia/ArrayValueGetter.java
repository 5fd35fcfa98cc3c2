package com.quarelia;

public abstract class ArrayValueGetter extends AbstractVisualNode
{
    protected ArrayValueGetter(AbstractNode host, int index)
    {
        super(host, index);
    }
}
