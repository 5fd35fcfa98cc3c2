package com.quarelia;

public class ColumnProperties
{
}
