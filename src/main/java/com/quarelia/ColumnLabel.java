package com.quarelia;

public class ColumnLabel
{
}
