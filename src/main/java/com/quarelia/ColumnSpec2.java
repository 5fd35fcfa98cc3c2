package com.quarelia;

public class ColumnSpec2
{
}
