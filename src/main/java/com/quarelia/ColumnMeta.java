package com.quarelia;

public class ColumnMeta
{
}
