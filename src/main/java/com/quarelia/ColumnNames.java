package com.quarelia;

public class ColumnNames
{
}
