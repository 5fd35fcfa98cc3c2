package com.quarelia;

public class Alignment
{
    public static final Object CURRENT = new Object();
}
