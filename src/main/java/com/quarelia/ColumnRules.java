package com.quarelia;

public class ColumnRules
{
}
