package com.quarelia;

public interface ColumnIndex
{
}
