package com.quarelia;

public class ColumnItem<T>
{
}
