/*
 * Variant of the table reader that asks the driver metadata for tables of exactly two types taken
 * from its string table, instead of the filtered user types the base class works out. The result
 * set is stored in the statement holder before it is read, and entries are built with their first
 * two arguments forced to null while type and remarks pass through.
 */
package com.quarelia.dm._legacy;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import com.quarelia.StatementHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

/**
 * Lists the tables of two fixed table types; entries are created without catalog or table name.
 */
public class FilteredTableReader extends TableMetadataReader {

    @Override
    public void loadTables(final StatementHolder<Statement> conn, final TaskNode taskNode, final DatabaseMetaData metadata, final List<ReportOption2> entries)
            throws Exception {

        ResourceItem.getItems();
        final String[] s6 = new String[] { strings[0], strings[1] };
        // Null patterns for catalog, schema and name put no limit on those, so only the type array
        // narrows the listing.
        final ResultSet couchbaseTables = metadata.getTables(null, null, null, s6);
        conn.setResultSet(couchbaseTables);
        readTableEntries(entries, null, conn.getResultSet());
        if (Bean.isCouchbaseFile() == null) ResourceItem.setItems(new Bean[3]);
    }

    @Override
    protected ReportOption2 createEntry(final String tableCatalog, final String tableName, final String tableType, final String tableRemarks) {
        // readTableEntries passes the schema value as the first argument, so both schema and name
        // end up null here.
        return super.createEntry(null, null, tableType, tableRemarks);

    }

    private static final String[] strings;
    // Decodes the string table from its encoded block.
    static {
        String [] symbol = new String[2];
        int index = 0;
        String xs = "";
        int key1 = xs.length();
        char glyphs = 5;
        int data = -1;
        if (key1 > 0) while(true) {
            data++;
            // Each pass takes a chunk whose length is the current glyphs value; the character
            // after the chunk gives the next chunk's length.
            char[] runes = xs.substring(data, data + glyphs).toCharArray();
            int i = 0;
            do {
                runes[i] = (char) (runes[i] ^ (11 ^ ((i) % 7 == 0 ? 93 : (i) % 7 == 1 ? 40 : (i) % 7 == 2 ? 92 : (i) % 7 == 3 ? 124 : (i) % 7 == 4 ? 122 : (i) % 7 == 5 ? 49 : 91)));
                i++;
            } while (i < runes.length);
            String view = new String(runes).intern();
            symbol[index++] = view;
            data += glyphs;
            if (data < key1) {
                glyphs = xs.charAt(data);
            } else {
                break;
            }
        }
        strings = symbol;
    }
}
