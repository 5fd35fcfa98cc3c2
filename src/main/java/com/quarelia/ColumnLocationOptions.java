package com.quarelia;

public class ColumnLocationOptions
{
}
