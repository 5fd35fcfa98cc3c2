package com.quarelia;

public class ColumnLookup
{
}
