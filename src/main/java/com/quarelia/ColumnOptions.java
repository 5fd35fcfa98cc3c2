package com.quarelia;

public class ColumnOptions
{
    public static final Object SORT_INDEX = new Object();
}
