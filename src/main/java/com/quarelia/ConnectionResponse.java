package com.quarelia;

public interface ConnectionResponse
{
    boolean AFTER = false;
    boolean BEFORE = false;
}
