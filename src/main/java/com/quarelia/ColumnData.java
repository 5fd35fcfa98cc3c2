package com.quarelia;

public class ColumnData
{
}
