package com.quarelia;

public class ColumnView
{
}
