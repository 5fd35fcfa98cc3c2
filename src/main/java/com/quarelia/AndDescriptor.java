package com.quarelia;

public class AndDescriptor
{
    public Object variables;
}
