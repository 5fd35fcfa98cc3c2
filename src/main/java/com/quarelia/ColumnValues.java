package com.quarelia;

public class ColumnValues
{
}
