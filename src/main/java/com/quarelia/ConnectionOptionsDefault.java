package com.quarelia;

public interface ConnectionOptionsDefault
{
    int getColumnIndex();
}
