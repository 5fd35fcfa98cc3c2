package com.quarelia;

public class ColumnContainer
{
}
