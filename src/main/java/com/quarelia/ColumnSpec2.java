package com.quarelia;

public class ColumnSpec2 implements SearchItem
{
}
