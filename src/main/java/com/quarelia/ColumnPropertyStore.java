package com.quarelia;

public class ColumnPropertyStore
{
}
