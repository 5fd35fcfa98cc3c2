package com.quarelia;

public class AbstractOptions<T>
{
    public boolean cancelHandler;
    private BaseOptions copy;

    public BaseOptions copy()
    {
        return copy;
    }
}
