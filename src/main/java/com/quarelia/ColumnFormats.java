package com.quarelia;

public class ColumnFormats
{
}
