/*
 * Stand-in for the Tableau extract API (native, not served by any registry): a plain stand-in;
 * it writes no extract file.
 */
package com.tableausoftware.extract;

import com.tableausoftware.TableauException;
import java.util.ArrayList;
import java.util.List;

public class Table {

    private final TableDefinition definition;
    private final List<Object[]> rows = new ArrayList<Object[]>();

    Table(TableDefinition definition) {
        this.definition = definition;
    }

    public TableDefinition getTableDefinition() throws TableauException {
        return definition;
    }

    public void insert(Row row) throws TableauException {
        rows.add(row.getValues());
    }
}
