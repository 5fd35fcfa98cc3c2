package com.quarelia;

public class CellRange
{
}
