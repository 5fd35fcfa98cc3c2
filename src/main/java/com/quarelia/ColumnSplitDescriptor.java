package com.quarelia;

public class ColumnSplitDescriptor
{
}
