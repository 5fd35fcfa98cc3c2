package com.quarelia;

public class ColumnOption
{
}
