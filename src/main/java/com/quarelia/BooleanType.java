package com.quarelia;

public enum BooleanType
{
    INSTANCE;
}
