package com.quarelia;

public class CellRenderer
{
}
