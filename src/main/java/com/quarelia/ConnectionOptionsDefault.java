package com.quarelia;

public interface ConnectionOptionsDefault
{
    boolean getColumnIndex();
}
