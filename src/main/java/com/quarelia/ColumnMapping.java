package com.quarelia;

/** The mapping of a field to a column of the target: the target column's name and how the column is found. */
public class ColumnMapping
{
    public String targetName;

    public ColumnPrefType targetColPrefType;
}
