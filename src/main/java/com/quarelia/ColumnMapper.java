package com.quarelia;

public class ColumnMapper
{
    /** Whether the data of the mapped columns is converted to the columns' types on its own. */
    public boolean autoConvertData;
}
