package com.quarelia;

public class ColumnMapping
{
}
