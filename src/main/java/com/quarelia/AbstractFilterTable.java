package com.quarelia;

public class AbstractFilterTable
{
    private Object builder;

    public Object getBuilder()
    {
        return builder;
    }
}
