package com.quarelia;

public class ColumnTypes
{
}
