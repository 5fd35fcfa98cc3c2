package com.quarelia;

public class ColumnDescriptor
{
}
