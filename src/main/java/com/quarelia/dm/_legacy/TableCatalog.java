/*
 * Loads a snapshot of a database's metadata (the catalog and schema terms, batch update support
 * and the list of tables) and answers lookups over that list. The static load runs the read
 * directly, or, when called on the event dispatch thread with an owner component, inside a
 * progress dialog through TableCatalogLoadTask. The task-based load opens a
 * StatementConnectionHolder, reads through readMetadata and closes the connection afterwards. The
 * queries consult TableMetadataReader's row mode and may look at only the first table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.IdentifierSequence;
import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Errors;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TableCatalog {

    public static final String TABLE_TYPE = "TABLE";
    public static final String VIEW_TYPE  = "VIEW";

    /**
     * Filled in place by the data source helper's loadTables during readMetadata; callers only get
     * an unmodifiable view of it.
     */
    private ArrayList<ReportOption2> tables = new ArrayList<ReportOption2>();
    private boolean                  batchUpdates;
    private String                   schemaTerm;
    private String                   catalogTerm;

    private static final String[] STRINGS;

    // Strings are stored XOR-encoded; every segment after the first is preceded by a char holding its length.
    static {
        final int[] mask = { 41, 2, 23, 19, 62, 44, 11 };
        final String encoded = "";
        final String[] decoded = new String[3];
        int count = 0;
        int pos = 0;
        int len = 17;
        if (encoded.length() > 0) while (true) {
            final char[] chars = encoded.substring(pos, pos + len).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (101 ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += len;
            if (pos >= encoded.length()) {
                break;
            }
            len = encoded.charAt(pos);
            pos++;
        }
        STRINGS = decoded;
    }

    public List<ReportOption2> getTables() {
        return Collections.unmodifiableList(this.tables);
    }

    public boolean isBatchUpdates() {
        return this.batchUpdates;
    }

    /**
     * Runs two passes, so an exact identifier match anywhere wins over a case-insensitive one:
     * with tables a.X and a.x, a lookup for a.x returns a.x even though a.X comes first. Returns
     * null when neither pass matches.
     */
    public ReportOption2 findTable(final IdentifierSequence ids) {

        boolean single = TableMetadataReader.isSingleRowMode();

        for (final ReportOption2 table : this.tables) {
            if (table.toIdentifiers().equals(ids)) {
                return table;
            }
            if (single)
                break;

        }

        for (final ReportOption2 table : this.tables) {
            if (table.toIdentifiers().sameIgnoringCase(ids)) {
                return table;
            }
            if (single)
                break;
        }

        return null;

    }

    public Set<String> getTableNames() {

        boolean single = TableMetadataReader.isSingleRowMode();

        // The TreeSet returns the scope names sorted and without duplicates; tables with a null
        // scope are skipped.
        final Set<String> tableNames = new TreeSet<String>();
        for (final ReportOption2 table : this.tables) {
            String scope = table.getScope();
            if (scope != null) {
                tableNames.add(scope);
            }
            if (single)
                break;
        }
        return tableNames;

    }

    public Set<String> getTableNames(final String scope) {

        // Unlike the other queries, this one keys off multi-row mode: the loop continues past the
        // first table only when that mode is on.
        boolean multi = TableMetadataReader.isMultiRowMode();

        final Set<String> tableNames = new TreeSet<String>();
        for (final ReportOption2 table : this.tables) {
            // A null scope selects tables from every scope.
            if (scope == null || ValueUtils.equalObjects(table.getScope(), scope)) {
                String name = table.getName();
                if (name != null) {
                    tableNames.add(name);
                }
            }
            if (!multi)
                break;
        }
        return tableNames;

    }

    public Set<IdentifierSequence> getTableIds() {

        boolean single = TableMetadataReader.isSingleRowMode();

        // Identifiers that are equal collapse into one entry.
        final Set<IdentifierSequence> tableIds = new HashSet<IdentifierSequence>();
        for (final ReportOption2 table : this.tables) {
            tableIds.add(table.toIdentifiers());
            if (single)
                break;
        }
        return tableIds;

    }

    /**
     * Loads a full catalog and keeps only its table identifiers.
     */
    public static Set<IdentifierSequence> listTableIds(final AbstractDataSource dataSource, final Component ownerUI) throws Exception {
        return load(dataSource, ownerUI).getTableIds();
    }

    public static TableCatalog load(final AbstractDataSource dataSource, final Component ownerUI) throws Exception {
        try {
            // Without an owner component, or when called off the event dispatch thread, the load
            // runs synchronously with no progress task.
            if (ownerUI == null || !EdtUtil.isDispatchThread()) {
                return load(dataSource, (TaskNode) null);
            } else {
                return FileDialogs.runWithProgress(ownerUI, Messages.get(STRINGS[0]), new TableCatalogLoadTask(dataSource), true);
            }
        } catch (Exception e) {
            throw asException(e);
        }
    }

    public static TableCatalog load(final AbstractDataSource dataSource, final TaskNode task) throws Exception {
        final StatementConnectionHolder connect = new StatementConnectionHolder(dataSource, task);
        try {
            return readMetadata(connect, task);
        } catch (SQLException e) {
            Errors.enforceNoStall();
            throw e;
        } finally {
            // The connection is closed whether reading succeeds or throws.
            connect.close();
        }
    }

    public static TableCatalog readMetadata(final StatementConnectionHolder connectionHolder, final TaskNode task) throws Exception {

        boolean single = TableMetadataReader.isSingleRowMode();

        final TableCatalog result = new TableCatalog();

        try {

            // The holder is connected before its connection's metadata is read.
            connectionHolder.connect();

            Errors.enforceNoStall();
            final DatabaseMetaData m = connectionHolder.getConnection().getMetaData();

            try {
                result.catalogTerm = m.getCatalogTerm();
                // When the driver reports no catalog term, callers get a localized default
                // instead; the schema term below follows the same rule.
                if (result.catalogTerm == null || result.catalogTerm.length() == 0) {
                    result.catalogTerm = Messages.get(STRINGS[1]);
                }
            } catch (SQLException e) {
                throw asException(e);
            }

            try {
                result.schemaTerm = m.getSchemaTerm();
                if (result.schemaTerm == null || result.schemaTerm.length() == 0) {
                    result.schemaTerm = Messages.get(STRINGS[2]);
                }
            } catch (SQLException e) {
                throw asException(e);
            }

            result.batchUpdates = m.supportsBatchUpdates();

            // The data source's helper fills result.tables directly, using the same metadata
            // object and task.
            connectionHolder.source.createHelper().loadTables(connectionHolder, task, m, result.tables);

        } catch (SQLException e) {
            Errors.enforceNoStall();
            throw e;
        }

        if (single) {
            Bean.register(new String[5]);
        }

        return result;
    }

    private static Exception asException(final Exception e) {
        return e;
    }
}
