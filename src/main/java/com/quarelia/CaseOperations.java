package com.quarelia;

public class CaseOperations
{
    public static final Object INSTANCE = new Object();
}
