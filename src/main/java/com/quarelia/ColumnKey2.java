package com.quarelia;

public interface ColumnKey2
{
}
