package com.quarelia;

public class Column
{
    private boolean empty;

    public boolean isEmpty()
    {
        return empty;
    }
}
