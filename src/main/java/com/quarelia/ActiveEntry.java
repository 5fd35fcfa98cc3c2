package com.quarelia;

public class ActiveEntry
{
    public Object target;
}
