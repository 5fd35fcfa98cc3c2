package com.quarelia;

public class ColumnDefinition
{
}
