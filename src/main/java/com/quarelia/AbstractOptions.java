package com.quarelia;

public class AbstractOptions<T>
{
    public boolean cancelHandler;
    private CellDecorator copy;

    public CellDecorator copy()
    {
        return copy;
    }
}
