package com.quarelia;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The base of the program's plain tables. */
public class BaseTable extends JTable
{
    /** A table whose model is set afterwards ({@link #setModel}). */
    public BaseTable()
    {
        super();
    }

    public BaseTable(TableModel model)
    {
        super(model);
    }
}
