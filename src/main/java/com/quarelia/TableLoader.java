/*
 * Lists a database's tables from JDBC metadata: loadTables opens a ConnectionSource from the
 * settings, collects, and closes it whatever happens. Collecting gathers the table types, drops
 * those on a fixed exclusion list, then runs getTables and turns each accepted row into a
 * TableIdentifier. The source holds the current result set between steps, so the types query must
 * run before the tables query replaces it. While the static guard array is non-null, each loop
 * stops after its first added entry.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tables of a database through its JDBC metadata.
 */
public class TableLoader {
    public static final String EMPTY_B = "";
    public static final String EMPTY_A = "";

    /**
     * Sets the shared guard read at the start of each listing step; null lets the loops run over
     * every row.
     */
    public static void setGuardState(final int[] guardState) {
        TableLoader.guardState = guardState;
    }

    public static int[] getGuardState() {
        return TableLoader.guardState;
    }

    private static int[] guardState = null;

    /** Returns the tables of the database described by the given settings. */
    public final List<TableIdentifier> loadTables(final ConnectionSettings settings) throws Exception {
        final int[] guardCopy = getGuardState();
        ConnectionSource<Statement> source = null;
        List<TableIdentifier> tables;
        try {
            source = new ConnectionSource<Statement>(settings, null);
            source.open();
            tables = this.collectTables(source);
        }
        finally {
            // A failure in close is rethrown from the finally block, so it takes the place of any
            // exception already leaving the try, such as a SQLException from collectTables.
            try {
                if (source != null) {
                    source.close();
                }
            }
            catch (Exception x) {
                throw passThrough(x);
            }
        }
        // Runs after the source is closed; when Bean has no registry instance a one-element guard
        // is installed, so later listings stop after their first added type and table.
        try {
            Object registryInstance = Bean.getRegistryInstance();
            if (null == registryInstance) {
                setGuardState(new int[1]);
            }
        }
        catch (Exception x2) {
            throw passThrough(x2);
        }
        return tables;
    }

    public final List<TableIdentifier> collectTables(final ConnectionSource<Statement> source) throws Exception {
        this.runTableQuery(source);
        final ResultSet tables = source.getResultSet();
        return this.buildTableList(source, tables);
    }

    protected void runTableQuery(final ConnectionSource<Statement> source) throws SQLException {
        final Connection cx = source.getConnection();
        final int[] guardCopy = getGuardState();
        final DatabaseMetaData metaData = cx.getMetaData();
        final String[] types = this.readTableTypes(source, metaData);
        try {
            // Catalog, schema and name patterns are null, so they do not filter; the types array
            // is null when no type survived readTableTypes, which under JDBC means every type is
            // listed.
            source.setResultSet(metaData.getTables((String)null, (String)null, (String)null, types));
            if (null != guardCopy) {
                Bean.setNames(new String[1]);
            }
        }
        catch (SQLException x) {
            // passThrough returns its argument unchanged, so this cast always succeeds and the
            // original SQLException is rethrown.
            throw (SQLException)passThrough((Exception)x);
        }
    }

    /**
     * Keeps rows that both hooks accept, in driver order; the list may be empty but is never null.
     */
    private final List<TableIdentifier> buildTableList(final ConnectionSource<Statement> source, final ResultSet rs) throws SQLException {
        final int[] guardCopy = getGuardState();
        final List<TableIdentifier> tables = new ArrayList<TableIdentifier>();
        boolean accept = false;
        while (rs.next()) {
            Errors.enforceNoStall();
            String tableSchem = rs.getString(TableLoader.strings[18]);
            String tableName = rs.getString(TableLoader.strings[3]);
            String tableType = rs.getString(TableLoader.strings[4]);
            if (this.acceptSchema(tableSchem)) {
                accept = true;
            }
            else {
                continue;
            }
            if (accept) {
                if (this.acceptTableType(tableName)) {
                    accept = true;
                }
                else {
                    continue;
                }
            }
            if (accept) {
                // Drops exactly one trailing character when the type ends with the strings[19]
                // suffix; this step needs a non-null type column.
                if (tableType.endsWith(TableLoader.strings[19])) {
                    tableType = tableType.substring(0, tableType.length() - 1);
                }
                // A schema without a table name is cleared so neither is passed on; a name without
                // a schema is kept.
                if (tableSchem != null && tableName == null) {
                    tableSchem = null;
                }
                final TableIdentifier table = this.newTable(tableSchem, tableName, tableType);
                tables.add(table);
            }
            accept = false;
            // With a guard set, the loop ends after the first table added.
            if (null != guardCopy) {
                break;
            }
        }
        return tables;
    }

    protected TableIdentifier newTable(final String tableVarsSchem, final String tableVarsName, final String tableVarsType) {
        return TableIdentifier.ofNonEmpty(tableVarsSchem, tableVarsName, tableVarsType);
    }

    /**
     * Keeps each trimmed type from getTableTypes that is not on the exclusion list and returns
     * them as an array, or null when none remain; runTableQuery passes that null straight to
     * getTables.
     */
    protected String[] readTableTypes(final ConnectionSource<Statement> source, final DatabaseMetaData metaData) throws SQLException {
        final List<String> tableTypes = new ArrayList<String>();
        final int[] guardCopy = getGuardState();
        source.setResultSet(metaData.getTableTypes());
        while (source.getResultSet().next()) {
            String tableType = null;
            try {
                // Reads the type by the strings[2] label, retrying with the strings[10] label when
                // the driver rejects the first.
                tableType = source.getResultSet().getString(TableLoader.strings[2]);
            }
            catch (SQLException firstError) {
                try {
                    tableType = source.getResultSet().getString(TableLoader.strings[10]);
                }
                catch (SQLException retryError) {
                    // When both labels fail, the result set's column names go to standard error,
                    // the first error is reported, and tableType stays null so the row is skipped.
                    System.err.println(TableLoader.strings[13]);
                    try {
                        final ResultSetMetaData rsMetaData = source.getResultSet().getMetaData();
                        for (int i = 1; i <= rsMetaData.getColumnCount(); ++i) {
                            System.err.println("" + rsMetaData.getColumnName(i) + "");
                            if (null != guardCopy) {
                                break;
                            }
                        }
                    }
                    catch (SQLException sQLException) {
                        sQLException.printStackTrace();
                    }
                    ErrorReporter2.report(TableLoader.strings[14], firstError);
                }
            }
            if (tableType == null) {
                continue;
            }
            tableType = tableType.trim();
            // Thirteen case-insensitive exclusions: a type equal to strings entry 6, 11, 7, 0, 1,
            // 17, 5, 8, 12, 15, 16, 20 or 9 is left out.
            if (tableType.equalsIgnoreCase(TableLoader.strings[6])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[11])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[7])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[0])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[1])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[17])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[5])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[8])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[12])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[15])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[16])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[20])) {
                continue;
            }
            if (tableType.equalsIgnoreCase(TableLoader.strings[9])) {
                continue;
            }
            // A type the driver reports twice is kept twice; with a guard set the loop stops after
            // the first kept type.
            tableTypes.add(tableType);
            if (null != guardCopy) {
                break;
            }
        }
        if (tableTypes.isEmpty()) {
            return null;
        }
        return tableTypes.toArray(new String[tableTypes.size()]);
    }

    /**
     * Hook for subclasses; the base accepts every schema, including null, and its companion below
     * accepts every table name.
     */
    protected boolean acceptSchema(final String tableSchem) {
        return true;
    }

    protected boolean acceptTableType(final String tableType) {
        return true;
    }

    private static Exception passThrough(final Exception x) {
        return x;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table: a first block with seed 108, then a second block with seed 47.
    static {
        final String[] decoded = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 16;
        setGuardState(null);
        int seed = 108;
        boolean lastBlock = false;
        int position = -1;
        // Runs only over a non-empty block; position starts at -1 because each pass's first
        // increment steps over the length character before a chunk.
        if (packedLength != 0) while (true) {
            ++position;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0: {
                        key = 24;
                        break;
                    }
                    case 1: {
                        key = 36;
                        break;
                    }
                    case 2: {
                        key = 100;
                        break;
                    }
                    case 3: {
                        key = 80;
                        break;
                    }
                    case 4: {
                        key = 2;
                        break;
                    }
                    case 5: {
                        key = 73;
                        break;
                    }
                    default: {
                        key = 33;
                        break;
                    }
                }
                // Each character is XORed with the seed combined with one of seven keys picked by
                // its position, so the eighth character uses the first one's key.
                chars[pos] = (char)(chars[pos] ^ (seed ^ key));
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character after a chunk gives the next chunk's length; when a block runs out,
            // the second block is loaded with its own length and seed, and the loop ends after it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 2;
            position = -1;
            seed = 47;
            lastBlock = true;
        }
        strings = decoded;
    }
}
