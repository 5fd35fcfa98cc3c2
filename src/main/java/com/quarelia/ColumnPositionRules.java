package com.quarelia;

public class ColumnPositionRules
{
}
