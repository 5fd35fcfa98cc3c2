package com.quarelia;

/** The binding of a search control to the settings of its table (SearchFieldBinding). */
public interface ControlBinding
{
    ColumnNameList getRange(DataTable2 ctrl);

    boolean isEnabled();

    String getText(DataTable2 ctrl);

    void setFlag(DataTable2 ctrl, Key2 key, boolean value);

    boolean hasValue(DataTable2 ctrl, Key2 key);

    String getValueText(DataTable2 ctrl, Key2 key);

    void setValueText(DataTable2 ctrl, Key2 key, String pattern);

    boolean matches(ChangeEvent2 event, DataTable2 ctrl, Key2 key);
}
