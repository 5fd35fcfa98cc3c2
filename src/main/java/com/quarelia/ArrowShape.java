package com.quarelia;

public class ArrowShape
{
    public Object superValue;
}
