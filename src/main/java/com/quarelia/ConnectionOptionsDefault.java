package com.quarelia;

/**
 * A whole-number setting that a component or connection holds (FixedValue holds a fixed one): read as the index of
 * the column it stands for (ColumnSettings) or of the view it shows (DockLayoutPanel).
 */
public interface ConnectionOptionsDefault
{
    int getValue();

    void setValue(int value);

    /** The index of the column the setting stands for: its value. */
    default int getColumnIndex()
    {
        return getValue();
    }

    /** The index of the view that the component shows: its value. */
    default int getViewIndex()
    {
        return getValue();
    }
}
