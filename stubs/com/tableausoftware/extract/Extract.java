/*
 * Stand-in for the Tableau extract API (native, not served by any registry): a plain stand-in;
 * it writes no extract file.
 */
package com.tableausoftware.extract;

import com.tableausoftware.TableauException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Extract {

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    /** The stand-in keeps the tables in memory; it writes nothing to the path. */
    public Extract(String path) throws TableauException {
        this.path = path;
    }

    public boolean hasTable(String name) throws TableauException {
        return tables.containsKey(name);
    }

    public Table addTable(String name, TableDefinition definition) throws TableauException {
        if (tables.containsKey(name)) {
            throw new TableauException("the extract " + path + " already has a table " + name);
        }
        Table table = new Table(definition);
        tables.put(name, table);
        return table;
    }

    public Table openTable(String name) throws TableauException {
        Table table = tables.get(name);
        if (table == null) {
            throw new TableauException("the extract " + path + " has no table " + name);
        }
        return table;
    }

    public void close() {
    }
}
