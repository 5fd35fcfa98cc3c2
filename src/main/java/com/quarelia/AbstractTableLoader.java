/*
 * Loads rows into a database table through jOOQ, with connections taken from
 * ConnectionPool2.DEFAULT and always released in finally blocks. prepare() checks the database
 * metadata for a table matching the session owner id, then either runs the builder's SQL to create
 * a table or reuses the existing one, and fills columnIndexes to map each output column to an
 * input row position. writeRows() turns each batch into one multi-row INSERT with inlined values
 * and checks the affected row count. doCancel() cleans up a table this loader built, or may roll a
 * reused table back to its earlier size. prepare must run before writeRows, because sqlBuilder and
 * columnIndexes are only set there.
 */
package com.quarelia;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.logging.log4j.Logger;
import org.jooq.DSLContext;
import org.jooq.DataType;
import org.jooq.InsertSetStep;
import org.jooq.InsertValuesStepN;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultDataType;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.StopWatch;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ValueUtils;

/**
 * Subclasses plug in through hooks such as supportsRowCount, expectedRowCount, adjustTime,
 * beforeLoad and executeSql, while the base class keeps the prepare, write and cancel sequence.
 */
public abstract class AbstractTableLoader extends AbstractRowWriter {

    /**
     * Next value handed out for the row-number column. prepare resets it to 0, or sets it to the
     * existing row count when a table is reused and row counting is supported.
     */
    private long rowCounter = 0;

    /**
     * Set only after the build SQL ran and checkRowCount accepted its result; doCancel uses it to
     * decide whether to clean up the table.
     */
    private boolean loaded = false;

    /**
     * Row count read from a reused table in prepare; verifyTable passes this value minus one to
     * TableUtil.rollBack.
     */
    private long rowCount3 = 0;

    protected static final boolean VERBOSE = false;

    /**
     * Marker for the row-number column inside columnIndexes; the methods below compare against the
     * literal -1, so both must stay equal.
     */
    protected static final int ROW_NUMBER_COLUMN = -1;
    protected final DatabaseVendorConnectionOptions dataSource;
    protected final String[] tableNames;
    /**
     * Created in prepare and then read by writeRows, fillRow and verifyTable for the table, its
     * column list and the row-number column.
     */
    protected StringArrayFactory sqlBuilder;
    private StopWatch loadLock;
    /**
     * Sum of wall-clock milliseconds spent in executeSql across all writeRows calls on this
     * loader.
     */
    private long totalInsertMillis;

    /**
     * Entry j is the position in an input row that feeds output column j, or -1 where the column
     * takes the next row number.
     */
    protected int[] columnIndexes;


    /**
     * The EngineSession given to the constructor; it is kept apart from the inherited session
     * field, which supplies owner id and owner info.
     */
    protected EngineSession session2;

    private static final String[] TEXT;

    // Decodes the encoded text table: length-prefixed parts, first block with key 33, second with key 85
    static {
        final String[] decoded = new String[43];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = ' ';
        int offset = -1;
        int key = 33;
        boolean lastBlock = false;
        if (data.length() > 0) while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + partLength), key);
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = "".length();
            partLength = '\r';
            offset = -1;
            key = 85;
        }
        TEXT = decoded;
    }

    /**
     * XORs each character with key ^ mask, where the mask cycles through seven constants by
     * position. For example position 8 gives 8 % 7 = 1 and so mask 124. Because of the do-while,
     * the first character is touched before the length is checked, so part must be non-empty.
     */
    private static String decode(final String part, final int key) {
        final char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 39;
                    break;
            }
            // XOR is its own inverse, so running the same pass twice with the same key returns the
            // input.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public AbstractTableLoader(EngineSession session, CacheRequest request, boolean validateMetas) {
        // Uses a default batch size of BatchBuffer.bytesFor(999) bytes.
        this(session, request, BatchBuffer.bytesFor(999), validateMetas);
    }

    /**
     * Targets the single table id of the request. A session without a query binding is logged and
     * rejected here, before dataSource is assigned.
     */
    public AbstractTableLoader(EngineSession session, CacheRequest request, long batchBytes, boolean validateMetas) {
        super(request, batchBytes, validateMetas);
        this.tableNames = new String[] { request.getTableId() };
        this.session2 = session;
        QueryBinding queryBinding = session.getQueryBinding();
        if (queryBinding == null) {
            String bindingName = session.getBindingName();
            String msg = TEXT[23] + bindingName + TEXT[30];
            session.getLogger().error(msg);
            throw new LocalizedException2(msg);
        }
        this.dataSource = queryBinding.getOptions();
    }

    /**
     * Called once per writeRows batch; the pattern comes from TEXT[11] and the zone from
     * getTimeZone, so subclasses can change the zone alone.
     */
    protected DateFormat createDateFormat(final FormatSettings ownerInfo) {
        return DateFormatCache.formatWithSystemZone(TEXT[11], this.getTimeZone(ownerInfo));
    }

    protected TimeZone getTimeZone(final FormatSettings ownerInfo) {
        return timeZone(ownerInfo);
    }

    /**
     * Reads owner info from the inherited session field, not from session2.
     */
    protected final TimeZone defaultTimeZone() {
        return timeZone(this.session.getOwnerInfo());
    }

    protected static final TimeZone timeZone(final FormatSettings ownerInfo) {
        return ownerInfo.timeZone;
    }

    /**
     * Hook run on the prepare connection before the jOOQ context is made; the default does
     * nothing.
     */
    protected void beforeLoad(final Connection connection) throws SQLException {
    }

    /**
     * Applied to every Long value in a DATE column before formatting; the default returns the time
     * unchanged.
     */
    protected long adjustTime(final long timeInMillis) {
        return timeInMillis;
    }

    /**
     * INLINED parameters make getSQL in writeRows render literal values instead of bind markers,
     * and names are quoted. A null connection gives a context that can render but is not bound to
     * a connection.
     */
    protected DSLContext createContext(final Connection connection) {
        final Settings settings = new Settings();
        settings.setParamType(ParamType.INLINED);
        settings.setRenderNameStyle(RenderNameStyle.QUOTED);
        final AbstractDialect contextDialectProvider = this.session2.getDialectProvider();
        try {
            if (connection == null) {
                return DSL.using(contextDialectProvider.getDialect(), settings);
            }
        }
        catch (LocalizedException2 localizedException2) {
            throw localizedException2;
        }
        return DSL.using(connection, contextDialectProvider.getDialect(), settings);
    }

    @Override
    public void prepare(final List<RequestContext> contexts) throws Exception {
		boolean tableExists = false;
        Connection connection = null;
        try {
            // Released in the finally block at the end of prepare, so early exits and exceptions
            // both give the connection back.
            connection = ConnectionPool2.DEFAULT.getTimed(this.dataSource, null, true);
            this.beforeLoad(connection);
            final DSLContext context = this.createContext(connection);
            // The builder must exist before the metadata scan, because the reuse branch updates
            // its columns and records the existing ones.
            this.sqlBuilder = StringArrayFactory.create(this.tableNames, this.session2.getDialectProvider(), contexts, this::nameOf, this.supportsRowCount());
            this.rowCounter = 0L;
            final DatabaseMetaData metaData = connection.getMetaData();
            // Scans every table the driver reports and stops at the first row whose TEXT[39]
            // column equals the owner id.
            try (final ResultSet tables = metaData.getTables(null, null, null, null)) {
                while (tables.next()) {
                    if (tables.getString(TEXT[39]).equals(this.session.getOwnerId())) {
                        tableExists = true;
                        break;
                    }
                }
            }
            catch (Exception ex) {
                this.session2.getLogger().error(TEXT[8] + String.join("", this.tableNames) + TEXT[32] + ex.getMessage());
                throw ex;
            }
            // true unless an existing table is reused with its metadata
            boolean rebuild = true;
            Integer ddlRows = null;
            Long start = null;
            // Without metadata validation, an existing table gets the TEXT[36] statement and is
            // then rebuilt. ddlRows and start exist only for the debug line logged if the build
            // fails.
            if (tableExists) {
                if (!this.validateMetas) {
                    try {
                        final String fQTN = this.session2.getDialectProvider().renderName(this.tableNames);
                        ddlRows = context.execute(TEXT[36] + fQTN);
                        start = System.currentTimeMillis();
                    }
                    catch (Exception e) {
                        final String tableName = this.tableNames[this.tableNames.length - 1];
                        // A failure here is only logged and reported, so prepare still goes on to
                        // build; the message text just picks which debug line is written.
                        if (e.getMessage() != null && e.getMessage().contains(TEXT[27])) {
                            this.session2.getLogger().debug(TEXT[7] + tableName);
                        }
                        else {
                            this.session2.getLogger().debug(TEXT[38] + tableName, e);
                        }
                        ErrorReporter3.logException(e);
                    }
                }
                else {
                    // Reuse path: nothing is created, and the existing table's rows and columns
                    // drive the mapping below.
                    rebuild = false;
                    if (this.supportsRowCount()) {
                        // Counting existing rows lets new row numbers continue after them; a table
                        // holding 120 rows makes the first new row number 120.
                        this.rowCount3 = context.selectCount().from(DSL.table(DSL.name(this.tableNames))).fetchOne(0, long.class);
                        this.rowCounter = this.rowCount3;
                    }
                    // For each column of type TEXT[15], the field is found through the session's
                    // reading meta, which is fetched once and then reused. If no field has that
                    // name, IllegalStateException is thrown.
                    try (final ResultSet columns = metaData.getColumns(null, null, this.session.getOwnerId(), null)) {
                        TableReadingMeta changingSourcePersistentFieldsMeta = null;
                        final List<String> createdColumnNames = new ArrayList<String>(this.sqlBuilder.columnCount());
                        while (columns.next()) {
                            final String column = columns.getString(TEXT[12]);
                            final String type = columns.getString(TEXT[21]);
                            createdColumnNames.add(column);
                            if (TEXT[15].equals(type)) {
    	                        if (changingSourcePersistentFieldsMeta == null) {
    	                            changingSourcePersistentFieldsMeta = this.session.getRef();
    	                        }
    	                        final String fieldName = changingSourcePersistentFieldsMeta.engineTableColumnNamesToFieldNames.get(column);
    	                        final FieldMeta persistentFieldMeta = changingSourcePersistentFieldsMeta.fieldMetas.stream().filter(f -> f.name.equals(fieldName)).findFirst().orElseThrow(IllegalStateException::new);
    	                        final DataType dataType = DefaultDataType.getDataType(this.session2.getDialectProvider().getDialect(), TEXT[4]);
    	                        this.sqlBuilder.updateColumn(persistentFieldMeta, this.sqlBuilder.columnOf(fieldName), column, dataType);
                            }
                        }
                        // Hands every column name the table already has to the builder, including
                        // ones not updated above.
                        this.sqlBuilder.setExistingColumns(createdColumnNames);
                    }
                    catch (Exception e2) {
                        this.session2.getLogger().error(TEXT[37] + String.join("", this.tableNames) + TEXT[42] + e2.getMessage());
                        throw e2;
                    }
                }
            }
            if (rebuild) {
                final String sql = this.buildSql(context);
                int rows = 0;
                try {
                    // checkRowCount can throw after the SQL ran; loaded then stays false, and
                    // doCancel will not clean up this table.
                    rows = context.query(sql).execute();
                    this.checkRowCount(rows);
                    this.loaded = true;
                    // The stack dump is built only when trace logging is on, since capturing and
                    // formatting it costs time on every prepare.
                    if (session2.getLogger().isTraceEnabled()) {
                        final StackTraceElement[] ex2 = StackTraceDumps.currentStackTrace();
                        this.session2.getLogger().trace(TEXT[28] + Arrays.toString(this.tableNames) + TEXT[19] + Thread.currentThread().getId() + TEXT[16] + System.identityHashCode(this) + "\n" + ObjectDescriber.formatStackTrace(ex2));
                    }
                }
                catch (DataAccessException e4) {
                    final String msg = TEXT[24] + sql;
                    this.session2.getLogger().error(msg);
                    this.session2.getLogger().debug(TEXT[17] + start + TEXT[41] + ddlRows);
                    throw e4;
                }
                // One FieldMeta per request context, in context order, stored with the builder's
                // column layout as this loader's meta.
                final List<FieldMeta> plannedPersistentFields = new ArrayList<FieldMeta>();
                for (final RequestContext requestContext : contexts) {
                    plannedPersistentFields.add(new FieldMeta(requestContext));
                }
                TableReadingMeta meta = new TableReadingMeta(plannedPersistentFields, this.sqlBuilder.getColumnNames(), this.sqlBuilder.getColumnToFieldNames(), this.sqlBuilder.getRowNumberColumn());
				setMeta(meta);
                this.session2.register(this.session, this.dataSource);
                // Fresh table columns follow context order, so index i maps to input position i.
                // With four columns whose last is the row number, the result is [0, 1, 2, -1].
                this.columnIndexes = new int[this.sqlBuilder.columnCount()];
                int i = 0;
                while (i < this.columnIndexes.length) {
                    // The array index is evaluated before i++ increments i, so each slot gets its
                    // own index.
                    this.columnIndexes[i] = i++;
                }
                if (this.sqlBuilder.hasRowNumberColumn()) {
                    this.columnIndexes[this.columnIndexes.length - 1] = -1;
                }
            }
            else {
                // A reused table's columns may be in any order, so each quoted column name is
                // mapped to its raw name and then to that context's position. With contexts [a, b]
                // and columns [b, a, row number], the result is [1, 0, -1]. A column with no
                // matching context fails when the null Integer is unboxed.
                this.columnIndexes = new int[this.sqlBuilder.columnCount()];
                final List<String> quotedColumnNames = this.sqlBuilder.getColumnNames();
                final Map<String, String> quotedToRawColumnNames = this.sqlBuilder.getColumnToFieldNames();
                final Map<String, Integer> rawColumnToContextIndex = new HashMap<String, Integer>();
                for (int k = 0; k < contexts.size(); ++k) {
                    rawColumnToContextIndex.put(contexts.get(k).getName(), k);
                }
                for (int j = 0; j < quotedColumnNames.size(); ++j) {
                    final String actualColumnName = quotedColumnNames.get(j);
                    if (ValueUtils.equalObjects(this.sqlBuilder.getRowNumberColumn(), actualColumnName)) {
                        this.columnIndexes[j] = -1;
                    }
                    else {
                        final String columnName2 = quotedToRawColumnNames.get(actualColumnName);
                        final int columnContextIndex = rawColumnToContextIndex.get(columnName2);
                        this.columnIndexes[j] = columnContextIndex;
                    }
                }
            }
        }
        finally {
            ConnectionPool2.DEFAULT.release(this.dataSource, connection, true);
        }
    }

    /**
     * Default false. It decides whether prepare counts existing rows, is passed to the builder,
     * and is the default for shouldRecreate.
     */
    protected boolean supportsRowCount() {
        return false;
    }

    /**
     * Passed to StringArrayFactory.create as a method reference, so overriding it changes the
     * column names the builder produces.
     */
    protected String nameOf(final RequestContext context) {
        return StringArrayFactory.nameOf(context);
    }

    protected String buildSql(final DSLContext context) {
        return this.sqlBuilder.buildSql(context);
    }

    /**
     * A null expected count skips the check. Otherwise any difference from the rows reported by
     * the build SQL throws LocalizedException2 naming the last table name.
     */
    private final void checkRowCount(final int rows) {
        final Integer expectedRowCount = this.expectedRowCount();
        try {
            if (expectedRowCount == null) {
                return;
            }
        }
        catch (LocalizedException2 localizedException2) {
            throw localizedException2;
		}
        if (rows != expectedRowCount) {
            final String table = this.tableNames[this.tableNames.length - 1];
            throw new LocalizedException2(TEXT[14] + rows + TEXT[2] + table + TEXT[6] + expectedRowCount);
        }
    }

    /**
     * Returns the row count the build SQL must report, or null to accept any count.
     */
    protected abstract Integer expectedRowCount();

    @Override
    protected void writeRows(final List<List<Object>> rows) {
        final DateFormat dateFormat = this.createDateFormat(this.session.getOwnerInfo());
        Connection connection = null;
        try {
            connection = ConnectionPool2.DEFAULT.getTimed(this.dataSource, null, true);
            final DSLContext context = this.createContext(connection);
            final InsertSetStep insertStep = context.insertInto(this.sqlBuilder.getTable());
            final List<Object> outputRow = new ArrayList<Object>(this.columns.size());
            this.fillRow(dateFormat, 0, outputRow, rows.get(0));
            InsertValuesStepN valuesStep = insertStep.values(outputRow);
            for (int i = 1; i < rows.size(); ++i) {
                this.fillRow(dateFormat, i, outputRow, rows.get(i));
                valuesStep = valuesStep.values(outputRow);
            }
            final String sql = valuesStep.getSQL();
            final String actualSql = this.session2.getDialectProvider().quoteString(sql);
            final long start = System.currentTimeMillis();
            final int inserted = this.executeSql(actualSql, context, connection);
            final long took = System.currentTimeMillis() - start;
            this.totalInsertMillis += took;
            this.checkInserted(inserted, rows);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (InterruptedException ex2) {
            throw ErrorLogger.wrap(ex2);
        }
        catch (Exception ex3) {
            throw new RuntimeException(ex3);
        }
        finally {
            ConnectionPool2.DEFAULT.release(this.dataSource, connection, true);
        }
    }

    /**
     * Synchronizing on the loader means threads sharing one instance run their INSERTs one at a
     * time. Subclasses get the connection as well, in case they run the SQL differently.
     */
    protected int executeSql(final String actualSql, final DSLContext context, final Connection connection) throws Exception {
        synchronized (this) {
            return context.execute(actualSql);
        }
    }

    /**
     * Throws when the driver's affected-row count differs from the number of rows in the batch.
     */
    protected void checkInserted(final int inserted, final List<List<Object>> rows) {
        try {
            if (inserted != rows.size()) {
                throw new LocalizedException2(TEXT[33] + inserted + TEXT[18] + rows.size() + TEXT[3]);
            }
        }
        catch (LocalizedException2 localizedException2) {
            throw localizedException2;
        }
    }

    /**
     * Refills outputRow in columnIndexes order. A -1 slot takes the next row number, and a Long in
     * a column whose getConnection() is DataType2.DATE becomes formatted text after adjustTime.
     * Every String is trimmed, so " abc " is written as "abc".
     */
    private void fillRow(final DateFormat dateFormat, final int rowNumber, final List<Object> outputRow, final List<Object> row) {
        outputRow.clear();
        for (int i = 0; i < this.sqlBuilder.columnCount(); ++i) {
            Object value;
            if (this.getColumnIndex(i) == -1) {
                value = this.nextRowNumber();
            }
            else {
                value = row.get(this.getColumnIndex(i));
                if (value instanceof Long && this.columns.get(this.getColumnIndex(i)).getConnection() == DataType2.DATE) {
                    value = dateFormat.format(this.adjustTime((Long)value));
                }
            }
            if (value instanceof String) {
                value = (Object)((String)value).trim();
            }
            outputRow.add(value);
        }
    }

    /**
     * Post-increment returns the current value and then advances it; after reusing a 120-row
     * table, the first call returns 120 and the next returns 121.
     */
    protected long nextRowNumber() {
        return this.rowCounter++;
    }

    protected int getColumnIndex(final int i) {
        return this.columnIndexes[i];
    }

    /**
     * Moves the first entry equal to columnIndex to the end and shifts the later ones left; [0, 1,
     * 2, -1] with 1 becomes [0, 2, -1, 1]. If no entry matches, the array is left unchanged.
     */
    protected void removeColumnIndex(final int columnIndex) {
        for (int i = 0; i < this.columnIndexes.length; ++i) {
            if (this.columnIndexes[i] == columnIndex) {
                for (int j = i; j < this.columnIndexes.length - 1; ++j) {
                    this.columnIndexes[j] = this.columnIndexes[j + 1];
                }
                this.columnIndexes[this.columnIndexes.length - 1] = columnIndex;
                return;
            }
        }
    }

    @Override
    public void doClose() {
    }

    @Override
    public void doCancel() {
		QueryBinding queryBinding = this.session2.getQueryBinding();
        try {
            if (queryBinding == null) {
                final String tableName = this.tableNames[this.tableNames.length - 1];
                final String bindingName = this.session2.getBindingName();
                this.session2.getLogger().error(TEXT[22] + tableName + TEXT[29] + bindingName + TEXT[40]);
                MessageDialogs.showNoticeDefault(TEXT[25], TEXT[13] + this.session2.getBindingName() + TEXT[20]);
                return;
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        try {
            if (this.loaded) {
                try {
                    this.session2.getLogger().trace(TEXT[0] + Arrays.toString(this.tableNames) + TEXT[26]);
                    TableUtil.cleanUp(this.tableNames, this.dataSource, this.session2.getDialectProvider(), this.session2.getLogger());
                    this.session2.getLogger().trace(TEXT[35] + Arrays.toString(this.tableNames));
                    return;
                }
                catch (Exception ex) {
                    throw ex;
                }
            }
            if (this.validateMetas) {
                // Nothing was written, so there is nothing to undo.
                if (this.rowCount.get() <= 0L) {
                    return;
                }
                if (this.shouldRecreate()) {
                    // The flag returned here is handed back to ThreadUtil.setInterrupted in
                    // finally, so the thread's interrupt state is restored whatever verifyTable
                    // does.
                    final boolean interrupted = ThreadUtil.consumeInterrupt();
                    try {
                        this.verifyTable(queryBinding);
                    }
                    catch (Exception ex) {
                        this.session2.getLogger().error(TEXT[5] + this.tableNames[this.tableNames.length - 1], ex);
                        MessageDialogs.showNoticeDefault(TEXT[1], TEXT[34]);
                        ErrorReporter3.reportWithCaller(ex);
                    }
                    finally {
                        ThreadUtil.setInterrupted(interrupted);
                    }
                    return;
                }
				// not recreated: only a warning is logged and shown
                final String tableName = this.tableNames[this.tableNames.length - 1];
                this.session2.getLogger().warn(TEXT[10] + tableName + TEXT[31]);
                MessageDialogs.showNoticeDefault(TEXT[1], TEXT[9]);
            }
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Defaults to supportsRowCount, because a rollback needs the row count captured in prepare.
     */
    protected boolean shouldRecreate() {
        return this.supportsRowCount();
    }

    /**
     * Refuses with IllegalStateException when shouldRecreate is false. Otherwise it calls
     * TableUtil.rollBack with the row-number column and rowCount3 - 1; a table that held 120 rows
     * passes 119.
     */
    protected void verifyTable(final QueryBinding queryBinding) throws Exception {
        try {
            if (!this.shouldRecreate()) {
                throw new IllegalStateException();
            }
        }
        catch (Exception e) {
            throw e;
        }
        try {
            assert this.sqlBuilder.getRowNumberColumn() != null;
            TableUtil.rollBack(this.sqlBuilder.getTable(), this.sqlBuilder.getRowNumberColumn(), this.rowCount3 - 1L, queryBinding, this.session2.getLogger());
        }
        catch (Exception e2) {
            throw e2;
        }
    }

    /**
     * Returns the loader's own array, not a copy, so changes made by callers are seen by this
     * loader.
     */
    public String[] getNames() {
        return this.tableNames;
    }

    public EngineSession getSession() {
        return this.session2;
    }
}
