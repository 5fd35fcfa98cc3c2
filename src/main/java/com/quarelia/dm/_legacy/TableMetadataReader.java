/*
 * Reads JDBC table metadata into a caller-supplied list of ReportOption2 entries. loadTables first
 * asks getUserTableTypes for the table types to keep, which reads the driver's type list through
 * the statement holder. It then replaces the holder's result set with the table listing and hands
 * that to readTableEntries. Subclasses can change how entries are built or which names are
 * accepted by overriding createEntry and acceptTable. A static single-row switch, shared by every
 * instance, makes each loop stop after its first kept item.
 */
package com.quarelia.dm._legacy;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.quarelia.StatementHolder;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

public class TableMetadataReader {

    public void loadTables(final StatementHolder<Statement> conn,
                           final TaskNode taskNode,
                           final DatabaseMetaData metadata,
                           final List<ReportOption2> entries)
        throws Exception {

        // The types argument is evaluated first, so the holder's type result set is swapped out
        // for the table listing; a null types array asks the driver for tables of every type.
        conn.setResultSet(metadata.getTables(null, null, null, getUserTableTypes(conn, metadata)));
        readTableEntries(entries, null, conn.getResultSet());
    }

    // ------- System Tables filtering-----------------------
    protected String[] getUserTableTypes(final StatementHolder<Statement> conn, final DatabaseMetaData dbmd) throws SQLException {
        String[] retVal = null;
        final ArrayList<String> tableTypes = new ArrayList<String>();

        // Read once, so changing the static switch while the loop runs has no effect on this call.
        boolean singleRow = isSingleRowMode();

        conn.setResultSet(dbmd.getTableTypes());
        while (conn.getResultSet().next()) {

            String tabletype = null;
            try {
                // Looks the column up by the standard label first, then tries a second label for
                // drivers that name the column differently.
                tabletype = conn.getResultSet().getString(strings[10]);
            } catch (final SQLException e2) {
                // some jdbc got less than the standard keys for ResultSetMetaData
                try {
                    tabletype = conn.getResultSet().getString(strings[13]);
                } catch (final SQLException e3) {

                    // When both labels fail, the available column names go to standard error, then
                    // the first failure is reported; tabletype stays null and the row is skipped.
                    System.err.println(strings[2]);

                    try {
                        final ResultSetMetaData rsmd = conn.getResultSet().getMetaData();
                        for (int col = 1; col <= rsmd.getColumnCount(); ++col) {
                            System.err.println("" + rsmd.getColumnName(col) + "");
                            if(singleRow) break;
                        }
                    } catch (final SQLException e6) {
                        e6.printStackTrace();
                    }

                    ErrorReporter2.report((Object) strings[18], (Throwable) e2);
                }
            }

            if (tabletype != null) {
                // Ignore system tables from filter results.
                tabletype = tabletype.trim();

                // Trimmed, case-insensitive comparison against thirteen excluded names; a type is
                // kept only if it matches none of them.
                if (!tabletype.equalsIgnoreCase(strings[23])) {
                    if (!tabletype.equalsIgnoreCase(strings[21])) {
                        if (!tabletype.equalsIgnoreCase(strings[7])) {
                            if (!tabletype.equalsIgnoreCase(strings[15])) {
                                if (!tabletype.equalsIgnoreCase(strings[3])) {
                                    if (!tabletype.equalsIgnoreCase(strings[12])) {
                                        if (!tabletype.equalsIgnoreCase(strings[17])) {
                                            if (!tabletype.equalsIgnoreCase(strings[4])) {
                                                if (!tabletype.equalsIgnoreCase(strings[16])) {
                                                    if (!tabletype.equalsIgnoreCase(strings[6])) {
                                                        if (!tabletype.equalsIgnoreCase(strings[19])) {
                                                            if (!tabletype.equalsIgnoreCase(strings[5])) {
                                                                if (!tabletype.equalsIgnoreCase(strings[20])) {
                                                                    tableTypes.add(tabletype);
                                                                    if(singleRow) break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        // Returns null rather than an empty array when nothing survives, which loadTables passes
        // on as no type filter.
        if (!tableTypes.isEmpty()) {
            retVal = tableTypes.toArray(new String[tableTypes.size()]);
        }

        return retVal;
    }

    protected void readTableEntries(final List<ReportOption2> entries, final String tableName, final ResultSet tables) throws SQLException {

        boolean singleRow = isSingleRowMode();

        // Use a HashSet to keep track of the distinct table types reported.
        final HashSet<String> uniqueTypes = new HashSet<String>();

        // Rows are read column by name, and acceptTable can drop a row before anything is recorded
        // for it.
        while (tables.next()) {
            Errors.enforceNoStall();

            final String tableSchema = tables.getString(strings[1]);
            String tableNameComputed = tables.getString(strings[0]);
            String tableRemarks = tables.getString(strings[14]);
            final String tableTypeComputed = tables.getString(strings[8]);

            if(acceptTable(tableNameComputed)) {
                // A non-null tableName overrides every row's name and logs each row whose reported
                // name differs, e.g. a request for T1 with a row named T2 prints the pair and
                // stores T1.
                if(!(tableName == null)) {
                    if(!(ValueUtils.equalObjects(tableName, tableNameComputed))) {
                        System.err.println(strings[9] + tableName + strings[11] + tableNameComputed);
                    }
                    tableNameComputed = tableName;
                }
                
                // Drop a one-character suffix from the remarks.
                if(tableRemarks.endsWith(strings[22])) {
                    // Removes exactly the last character, the suffix matched above.
                    tableRemarks = tableRemarks.substring(0, tableRemarks.length() - 1);
                }
                
                //null out the schema if the table name is null;
                String schemaComputed = tableSchema;
                if(!(schemaComputed == null)) {
                    if(tableNameComputed == null) {
                        schemaComputed = null;
                    }
                    
                }
                
                entries.add(createEntry(schemaComputed, tableNameComputed, tableTypeComputed, tableRemarks));
                
                // Types are collected only for accepted rows, and a null type counts as one
                // distinct value.
                uniqueTypes.add(tableTypeComputed);

                if(singleRow) break;
            }
        }
        
        // Disable all entries when no more than one distinct table type was found.
        if(uniqueTypes.size() <= 1) {
            // The whole list is affected, including entries added before this call: three rows all
            // of type TABLE give a set of size one and every entry is disabled, and no accepted
            // rows give size zero with the same result. In single-row mode only the first entry is
            // disabled.
            for (final Iterator<ReportOption2> iterator = entries.iterator(); iterator.hasNext();) {
                final ReportOption2 entry = iterator.next();
                entry.setEnabled(false);
                if(singleRow) break;
            }
        }

    }

    protected ReportOption2 createEntry(final String tableCatalog, final String tableName, final String tableType, final String tableRemarks) {
        // The default mapping passes all four values straight to the constructor;
        // FilteredTableReader overrides it.
        return new ReportOption2(tableCatalog, tableName, tableType, tableRemarks);
    }

    protected boolean acceptTable(final String tableName) {
        // The base class accepts every name; subclasses narrow the listing by overriding this.
        return true;
    }


    /**
     * Static, so one setting applies to every reader in the process.
     */
    private static boolean singleRowMode = false;
    public static void setSingleRowMode(boolean singleRowMode) { TableMetadataReader.singleRowMode = singleRowMode; }
    public static boolean isSingleRowMode() { return singleRowMode; }
    public static boolean isMultiRowMode() { return ! isSingleRowMode(); }

    private static final String[] strings;
    // Decodes the string table from two encoded blocks.
    static {
        String [] comparison = new String[24];
        int i = 0;
        String s = "";
        int s_len = s.length();
        char xs = (char) 11;
        int xs_offset = -1;
        int key = 105;
        boolean secondBlock = false;
        // Resets the shared switch to off whenever the class is initialised.
        setSingleRowMode(false);
        if (s_len > 0) while(true) {
            xs_offset++;
            // Each chunk's length comes from the character just before it, starting from the
            // initial value; each character is XORed with the key combined with a value chosen by
            // its position modulo 7.
            char[] ys = s.substring(xs_offset, xs_offset + xs).toCharArray();
            int ys_offset = 0;
            do {
                ys[ys_offset] = (char) (ys[ys_offset] ^ (key ^ ((ys_offset) % 7 == 0 ? 28 : (ys_offset) % 7 == 1 ? 85 : (ys_offset) % 7 == 2 ? 57 : (ys_offset) % 7 == 3 ? 120 : (ys_offset) % 7 == 4 ? 90 : (ys_offset) % 7 == 5 ? 89 : 126)));
                ys_offset++;
            } while (ys_offset < ys.length);

            String w = new String(ys).intern();
            comparison[i++] = w;
            xs_offset += xs;
            if(xs_offset < s_len) {
                xs = s.charAt(xs_offset);
            } else if (!secondBlock) {
                s = "";
                s_len = s.length();
                xs = (char) 2;
                xs_offset = -1;
                key = 1;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = comparison;
    }
}
