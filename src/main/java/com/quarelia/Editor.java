package com.quarelia;

public interface Editor extends ColumnSource
{
    boolean isModified();

    StringIndex getSheet();

    @Override
    void refreshAll();
}
