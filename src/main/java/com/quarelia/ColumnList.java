package com.quarelia;

public class ColumnList
{
}
