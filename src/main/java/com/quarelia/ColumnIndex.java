package com.quarelia;

import java.text.Format;

/**
 * The columns that a formula can refer to, by index and by name.
 */
public interface ColumnIndex
{
    int size();

    Class typeAt(int columnIndex);

    int indexOf(String columnName);

    String nameAt(int columnIndex);

    Format formatAt(int columnIndex);
}
