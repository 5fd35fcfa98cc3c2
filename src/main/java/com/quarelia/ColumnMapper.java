package com.quarelia;

public class ColumnMapper
{
}
