/*
 * Stand-in for the Tableau extract API (native, not served by any registry): a plain stand-in;
 * it writes no extract file.
 */
package com.tableausoftware.extract;

import com.tableausoftware.TableauException;
import com.tableausoftware.common.Type;
import java.util.ArrayList;
import java.util.List;

public class TableDefinition {

    private final List<String> names = new ArrayList<String>();
    private final List<Type> types = new ArrayList<Type>();

    public TableDefinition() throws TableauException {
    }

    public void addColumn(String name, Type type) throws TableauException {
        names.add(name);
        types.add(type);
    }

    public int getColumnCount() {
        return names.size();
    }

    public Type getColumnType(int column) {
        return types.get(column);
    }
}
