package com.quarelia;

public class BaseTableCellRenderer
{
}
