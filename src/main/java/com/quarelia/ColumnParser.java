package com.quarelia;

public class ColumnParser
{
}
