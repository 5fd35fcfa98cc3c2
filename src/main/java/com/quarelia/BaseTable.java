package com.quarelia;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The base of the program's plain tables. */
public class BaseTable extends JTable
{
    public BaseTable(TableModel model)
    {
        super(model);
    }
}
