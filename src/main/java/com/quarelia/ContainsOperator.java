package com.quarelia;

public class ContainsOperator
{
    public static final Object INSTANCE = new Object();
}
