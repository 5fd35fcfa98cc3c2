/*
 * Runs a JDBC query once and serves its result as pages of typed rows. The constructor takes
 * connection settings from the subclass, opens a session, picks a naming dialect and connects the
 * statement holder. getPage runs runQuery on first use: it prepares the statement through
 * createStatement, executes it, may count rows, and builds the column list from the result set
 * metadata. fetchPage then moves through the shared result set by absolute row number, and readRow
 * converts each cell by its column's resolved type. rowCount and columns are filled only by
 * runQuery, so paging depends on it having run; close releases the holder.
 */
package com.quarelia.datamodel;

import com.quarelia.ColumnDefinition;
import com.quarelia.ComponentIcon;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.ConnectionSource;
import com.quarelia.DatabaseType;
import com.quarelia.LoggingSetup;
import com.quarelia.ProductInfo;
import com.quarelia.SqlErrors;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ColumnOrigin;
import com.quarelia.queryapi.ExtendedDialect;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.util.CacheListener;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.LabelUtil;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Errors;
import com.quarelia.util.TypeClasses;
import com.quarelia.util.UserFacingException;
import com.quarelia.util.WrappedException;

import java.math.BigInteger;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply the SQL statement, the connection settings, whether and how to count rows, and
 * the source name recorded on each column.
 */
public abstract class AbstractPagedQuery<OPTIONS extends BlockOptions> {

	protected static final boolean DEBUG = false;
	protected static final Logger LOG;

	protected final DatabaseType dataSource;
	protected final AbstractDialect labelMapper;
	protected final ComponentIcon session;
	protected final ConnectionSource<PreparedStatement> statementHolder;
	protected final boolean eager;
	protected final ExecutionContext2<OPTIONS> options;
	protected final Calendar calendar;
	/**
	 * Null means the total is unknown and paging stops at the end of the result set; 0 is set for
	 * eager queries and sends fetchPage to the cache reader.
	 */
	protected Long rowCount;
	/**
	 * Null until runQuery reads the metadata; each cell in a row read by readRow sits at the same
	 * index as its column here.
	 */
	protected List<ColumnDefinition> columns;

	private static final String[] STRINGS;

	static {
		final String[] decoded = new String[14];
		final int count = decodeStrings("", '\u0014', 116, decoded, 0);
		decodeStrings("", '6', 122, decoded, count);
		STRINGS = decoded;
		LOG = LoggingSetup.getLogger(STRINGS[6]);
	}


	/**
	 * Decodes the length-prefixed chunks of a block into the target array from the given index,
	 * returning the next free index.
	 */
	private static int decodeStrings(final String block, final char firstLength, final int key, final String[] target, int index) {
		final int[] mask = { 42, 46, 54, 91, 92, 63, 40 };
		int start = 0;
		int length = firstLength;
		if (block.isEmpty()) return index;
		while (true) {
			final char[] chars = block.substring(start, start + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Each char is XORed with the key combined with the mask entry at its position in
				// the chunk, modulo 7, so the mask restarts with each chunk.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			target[index++] = new String(chars).intern();
			start += length;
			if (start >= block.length()) {
				return index;
			}
			length = block.charAt(start);
			start++;
		}
	}


	/**
	 * If any step fails, including cancellation after connecting, whatever was opened is closed
	 * before the original Throwable is rethrown.
	 */
	public AbstractPagedQuery(boolean eager, ExecutionContext2<OPTIONS> options) throws Exception {
		this.eager = eager;
		this.options = options;
		this.calendar = CalendarFactory.calendarFor(options.getClock());

		try {
			final DatabaseVendorConnectionOptions connectionSettings = getConnectionConfig();

			this.dataSource = connectionSettings.getVendorType();
			this.session = dataSource.createSession(connectionSettings);

			final QueryBinding labelMapperProvider = QueryBinding.create(connectionSettings);
			// When the binding yields no provider, the shared default dialect is used, and that
			// choice is logged with the vendor's display name.
			this.labelMapper = labelMapperProvider == null ? ExtendedDialect.INSTANCE : labelMapperProvider.getContext();
			if (labelMapper == ExtendedDialect.INSTANCE) {
				LOG.info(STRINGS[10] + dataSource.getDisplayName() + "");
			}

			this.statementHolder = new ConnectionSource<PreparedStatement>(connectionSettings, null);
			statementHolder.connect();
			Errors.checkCancelled();
		} catch (final Throwable e) {
			close();
			throw e;
		}
	}


	/**
	 * runQuery returns early once a result set exists, so this can be called before every page.
	 */
	protected void ensureQueryRun() throws Exception {
		runQuery();
	}


	/**
	 * Does nothing when the holder already has a statement, so createStatement is called at most
	 * once per holder.
	 */
	protected void prepareStatement2() throws Exception {

		// Already prepared?
		if (statementHolder.hasStatement()) {
			return;
		}

		// Prepare statement
		final PreparedStatement statement = createStatement();
		statementHolder.setStatement(statement);
	}


	/**
	 * The order matters: the statement must exist before execution, and the row count and column
	 * metadata both read the result set stored in the holder.
	 */
	protected void runQuery() throws Exception {
		
		// Already executed?
		if (statementHolder.hasResultSet()) {
			return;
		}

		// Create statement and prepare for retrieval
		prepareStatement2();

		// Execute query
		ResultSet resultSet = statementHolder.getStatement().executeQuery();
		statementHolder.setResultSet(resultSet);
		Errors.checkCancelled();

		// Determine the row count
		if (this.eager) {
			rowCount = 0L;
		} else if (shouldCountRows()) {
			Long rowCount_ = null;
			try {
				rowCount_ = countRows();
			} catch (final Exception e) {
				// Only SQL failures, direct or as a cause, are tolerated; rowCount then stays null
				// and paging falls back to the end-of-results logic. Any other exception
				// propagates.
				if (e instanceof SQLException || e.getCause() instanceof SQLException) {
					// Continue without the count
					e.printStackTrace();
					MessageDialogs.showMessages(null, new CacheListener[] { new CacheListener(Messages.get(STRINGS[2]), Messages.get(STRINGS[12])) });
				} else {
					throw e;
				}
			}
			rowCount = rowCount_;
		} else {
			rowCount = null; // Use last page logic
		}
		Errors.checkCancelled();

		// Extract metadata
		columns = new ArrayList<>();

		boolean madeUnique = false;
		// The set ignores case, so labels such as "Name" and "NAME" count as duplicates.
		Set<String> uniqueColumnLabels = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		ResultSetMetaData meta = statementHolder.getResultSet().getMetaData();
		int colCount = meta.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			String label = meta.getColumnLabel(i);

			if (isCleanLabels()) {
				label = LabelUtil.cleanLabel(label);
			}
			label = labelMapper.normalizeName(label).trim();
			// This loops because a renamed label may collide again once normalized; each pass asks
			// makeUnique for another candidate.
			while (uniqueColumnLabels.contains(label)) {
				// Duplicates are only renamed for custom database queries
				if (options.getOptions2() instanceof DatabaseSourceOptions && ((DatabaseSourceOptions) options.getOptions2()).queryType != QueryType.CUSTOM) {
					throw new IllegalArgumentException(STRINGS[13] + label);
				}
				madeUnique = true;
				
				label = labelMapper.normalizeName(LabelUtil.makeUnique(label, uniqueColumnLabels)).trim();
			}
			
			// The driver's column class name is tried first; the SQL type code is used only if
			// that class cannot be loaded.
			final DataType2 dataType = resolveDataType(meta.getColumnClassName(i), meta.getColumnType(i));

			columns.add(new ColumnDefinition(label, dataType, ColumnOrigin.ofSource(getSource())));
			uniqueColumnLabels.add(label);
		}

		// Show diagnostics
		if (madeUnique) {
			MessageDialogs.showNoticeDefault(STRINGS[3], STRINGS[11]);
		}
	}

	protected abstract String getSource();

	/**
	 * Hook for subclasses; when true, each metadata label passes through LabelUtil.cleanLabel
	 * before normalization.
	 */
	protected boolean isCleanLabels() {
		return true;
	}

	
	private static DataType2 resolveDataType(String className, int sqlType) {

		// Load data type
		final Class clazz = loadClass(className, sqlType);

		// Translate to supported types
		return classToDataType(clazz);
	}

	
	private static DataType2 classToDataType(final Class clazz) {

		// Integers
		if (isIntegerClass(clazz)) {
			return DataType2.LONG;
		}

		// Numerics
		if (isNumericClass(clazz)) {
			return DataType2.DOUBLE;
		}

		// Dates
		if (isDateClass(clazz)) {
			return DataType2.DATE;
		}

		// Other
		return DataType2.STRING;
	}

	
	/**
	 * A load failure is reported and then mapped from the SQL type. If that also fails, both
	 * exceptions go into a RuntimeException.
	 */
	private static Class loadClass(final String className, final int sqlType) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (final Throwable e) {
			ErrorReporter3.reportException(e);

			try {
				clazz = sqlTypeToClass(sqlType);
			} catch (final Exception e1) {
				ErrorReporter3.reportException(e1);
				throw new RuntimeException(STRINGS[9] + e + STRINGS[0] + e1 + "");
			}
		}
		return clazz;
	}


	protected abstract boolean shouldCountRows();

	protected abstract Long countRows() throws SQLException;

	@Deprecated
	protected abstract DatabaseVendorConnectionOptions getConnectionConfig();

	protected abstract PreparedStatement createStatement() throws Exception;


	/**
	 * Maps java.sql.Types codes to four groups; any code not listed, such as VARCHAR or CLOB, goes
	 * to the string group.
	 */
	public static Class sqlTypeToClass(int sqlType) {
		switch (sqlType) {

		// Long
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			return TypeClasses.LONG;

		// Double
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			return TypeClasses.DOUBLE;

		// DateTime
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return TypeClasses.DATE;

		// Other
		default:
			return TypeClasses.STRING;
		}
	}


	private static boolean isIntegerClass(final Class clazz) {
		if (isSubclassOf(clazz, Byte.class)) {
			return true;
		}
		if (isSubclassOf(clazz, Short.class)) {
			return true;
		}
		if (isSubclassOf(clazz, Integer.class)) {
			return true;
		}
		if (isSubclassOf(clazz, Long.class)) {
			return true;
		}
		if (isSubclassOf(clazz, BigInteger.class)) {
			return true;
		}
		if (clazz == Long.TYPE) {
			return true;
		}
		if (clazz == Integer.TYPE) {
			return true;
		}
		if (clazz == Short.TYPE) {
			return true;
		}
		if (clazz == Byte.TYPE) {
			return true;
		}
		return false;
	}

	
	private static boolean isNumericClass(final Class clazz) {
		if (isSubclassOf(clazz, Number.class)) {
			return true;
		}
		if (clazz == Long.TYPE) {
			return true;
		}
		if (clazz == Integer.TYPE) {
			return true;
		}
		if (clazz == Short.TYPE) {
			return true;
		}
		if (clazz == Byte.TYPE) {
			return true;
		}
		if (clazz == Double.TYPE) {
			return true;
		}
		if (clazz == Float.TYPE) {
			return true;
		}
		return false;
	}

	
	private static boolean isDateClass(final Class clazz) {
		if (isSubclassOf(clazz, Date.class)) {
			return true;
		}
		if (isSubclassOf(clazz, Calendar.class)) {
			return true;
		}
		if (isSubclassOf(clazz, LocalDateTime.class)) {
			return true;
		}
		if (isSubclassOf(clazz, OffsetDateTime.class)) {
			return true;
		}
		if (isSubclassOf(clazz, LocalDate.class)) {
			return true;
		}
		return false;
	}

	
	/**
	 * Walks the superclass chain and every implemented interface recursively; a primitive or
	 * interface has a null superclass, which ends that branch.
	 */
	private static boolean isSubclassOf(Class clazz, Class target) {
		if (target == clazz || target.equals(clazz)) {
			return true;
		}
		final Class superclass = clazz.getSuperclass();
		if (superclass != null && isSubclassOf(superclass, target)) {
			return true;
		}
		final Class[] interfaces = clazz.getInterfaces();
		if (interfaces == null) {
			return false;
		}
		for (final Class iface : interfaces) {
			if (isSubclassOf(iface, target)) {
				return true;
			}
		}
		return false;
	}

	public final ImportResult getPage(final Position2 position) throws Exception {
		ensureQueryRun();
		return fetchPage(position);
	}

	
	/**
	 * Checked in turn: in-memory data, the eager cache path, then live reads from the result set.
	 * For a position other than the first, running past the end returns null rather than an empty
	 * table.
	 */
	protected ImportResult fetchPage(final Position2 position) throws Exception {

		// From memory
		if (AbstractReader.isInMemory(columns, position)) {
			return AbstractReader.readFromMemory(columns, position);
		}

		// From cache
		if (rowCount != null && rowCount == 0L) {
			return AbstractReader.readFromCache(columns, position);
		}

		final ImportResult lastPage = (position.isZero() ? new ImportResult(new DataTable(new ArrayList<com.quarelia.FieldMeta>(columns), Collections.EMPTY_LIST)) : null);

		// ResultSet.absolute is 1-based, so start offset 100 reads row 101; with rowCount 100 that
		// is past the end and lastPage is returned.
		long offset = position.getStartOffset() + 1;
		if (rowCount != null && offset > rowCount) {
			return lastPage;
		}

		final List<List<?>> rows = new ArrayList<>(position.grid.getValue());
		// Stops when the page holds grid-value rows, when absolute finds no row, or when the
		// offset passes a known rowCount.
		while (rows.size() < position.grid.getValue()) {

			Errors.checkCancelled();

			if (offset > Integer.MAX_VALUE) {
				throw new UserFacingException(STRINGS[5]); // Because ResultSet.absolute() requires an int
			}
			boolean success = statementHolder.getResultSet().absolute((int) offset);
			if (success) {
				if (rowCount != null && offset > rowCount) {
					success = false;
				}
			}

			if (!success) {
				break;
			}
			rows.add(readRow());
			offset++;
		}
		if (rows.size() == 0) {
			return lastPage;
		}

		final DataTable dataTable = new DataTable(new ArrayList<com.quarelia.FieldMeta>(columns), rows);
		// offset has already moved one past the last row read, so with start 0, a page of 50 and
		// rowCount 200 the fraction is 51 / 200 = 0.255; with no known total it is null.
		final Double fractionLoaded = ((rowCount == null || rowCount == 0L) ? null : ((double) offset / rowCount));
		return new ImportResult(dataTable, fractionLoaded, null);
	}


	
	protected List<Object> readRow() throws SQLException {
		final List<Object> row = new ArrayList<>();

		int i = 0;
		while (i < columns.size()) {
			final ColumnDefinition column = columns.get(i);

			Object value = null;

			// Long
			if (column.dataType == DataType2.LONG) {
				final long longVal = statementHolder.getResultSet().getLong(i + 1);
				// getLong returns 0 for SQL NULL, so wasNull is only needed to tell a real zero
				// from a missing value; NULL cells stay null in the row.
				if (longVal != 0L || !statementHolder.getResultSet().wasNull()) {
					value = longVal;
				}
			}

			// Double
			else if (column.dataType == DataType2.DOUBLE) {
				final double doubleVal = statementHolder.getResultSet().getDouble(i + 1);
				if (doubleVal != 0.0 || !statementHolder.getResultSet().wasNull()) {
					value = doubleVal;
				}
			}

			// Date
			else if (column.dataType == DataType2.DATE) {

				java.sql.Timestamp ts = null;
				try {
					// The calendar built from the context's clock sets the time zone used to read
					// the timestamp; the value is stored as epoch milliseconds.
					ts = statementHolder.getResultSet().getTimestamp(i + 1, calendar);
				} catch (final SQLException e) {
					// Ignorable errors leave the cell null without notice; parse errors also leave
					// it null but tell the user which column failed; any other SQL error
					// propagates.
					if (SqlErrors.isIgnorable(e)) {
						// Ignore error
					}
					else if (SqlErrors.isParseError(e)) {
						MessageDialogs.showMessages(null, new CacheListener[] { new CacheListener(Messages.format(STRINGS[8], column.name), Messages.format(STRINGS[1], ProductInfo.getProductName(), column.name, ProductInfo.getSupportContact())) });
						ts = null;
					} else {
						throw e;
					}
				}
				if (ts != null) {
					value = ts.getTime();
				}
			}

			// Other
			else {
				String stringVal = null;
				final Object o = statementHolder.getResultSet().getObject(i + 1);
				if (o instanceof Clob) {
					final Clob clob = (Clob) o;

					// clob.getSubString() takes an int rather than a long
					final long clobLength = clob.length();
					if (clobLength < 0 || clobLength > Integer.MAX_VALUE) {
						MessageDialogs.showWarning(STRINGS[7], STRINGS[4]);
					}
					int length = (int) clobLength;
					stringVal = clob.getSubString(1, length);
				} else if (o != null) {
					stringVal = String.valueOf(o);
				}

				// Blank or whitespace-only strings become null, and other strings are trimmed.
				value = StringUtils.trimToNull(stringVal);
			}
			row.add(value);

			i++;
		}

		return row;
	}


	/**
	 * Called from the constructor's failure path, where statementHolder may not be assigned yet,
	 * hence the null check.
	 */
	public void close() {
		if (statementHolder != null) {
			try {
				statementHolder.close();
			} catch (final WrappedException e) {
				// A WrappedException during close re-sets the current thread's interrupt flag
				// instead of propagating; SQL errors on close are dropped.
				ThreadUtil.interruptCurrent();
			} catch (final SQLException e) {
				// NOOP
			}
		}
	}


}
