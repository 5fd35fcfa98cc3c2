/*
 * Runs one SQL query as a Callable and streams its rows into a ResultHandler, while another thread
 * may cancel it. The worker thread creates a statement through the StatementHolder and executes
 * the query inside a DiagnosticContext. It then passes column definitions to the handler and reads
 * each row, turning date columns into Date values, numeric columns into Long or Double, and
 * everything else into strings. The volatile cancelled and executed flags and the statement field
 * are shared with execute(). The worker checks cancelled between steps and throws WrappedException
 * once the flag is set.
 */
package com.quarelia.queryapi;

import com.google.common.base.Stopwatch;
import com.quarelia.StatementHolder;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SqlFormatter;
import com.quarelia.util.ThrowingSupplier2;
import com.quarelia.util.WrappedException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class QueryTask2<R> implements Callable<R> {

	/**
	 * Supplies the dialect that names and types the columns and decides the fetch settings.
	 */
	private final QueryBinding binding;
	private final String query;
	private final TimeZone timeZone;
	/**
	 * Row cap: value is the largest row count allowed, and resolve builds the exception thrown
	 * when the count goes over it.
	 */
	private final Interval limiter;
	private final Collector statementHandler;
	private final StatementHolder connectionSource;
	private final JdbcDateReader dateReader;
	private final TraceNode listener;

	/**
	 * Set only after executeQuery returns, so cancel() stops calling cancelQuery once the query
	 * has produced its ResultSet.
	 */
	private volatile boolean executed;
	private volatile boolean cancelled;
	/**
	 * Written by createStatement2 and read by cancel(); both are synchronized, so cancel sees
	 * either no statement or a fully published one.
	 */
	private Statement statement;
	private ResultHandler<R> resultBuilder;

	/**
	 * Message texts read by index for exceptions and log output; filled once by the static
	 * initializer.
	 */
	private static final String[] strings;

	static {
		// Decodes the message table: length-prefixed segments, each XOR-ed with a key and a 7-entry mask
		int[] mask = {39, 117, 46, 74, 109, 17, 39};
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = '\u0016';
		int key = 1;
		boolean secondPart = false;
		int pos = -1;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '\u0018';
			key = 58;
			secondPart = true;
			pos = -1;
		}
		strings = decoded;
	}

	QueryTask2(QueryBinding binding,
               String query,
			   TimeZone timeZone,
			   Interval limiter,
               StatementHolder connectionSource,
               JdbcDateReader dateReader,
               Collector statementHandler,
               ResultHandler resultBuilder,
               TraceNode listener) {

        // Every dependency except resultBuilder and listener is checked here, so a null one fails
        // at construction rather than mid-query.
        this.binding = Objects.requireNonNull(binding);
		this.query = Objects.requireNonNull(query);
		this.timeZone = Objects.requireNonNull(timeZone);
		this.limiter = Objects.requireNonNull(limiter);
		this.connectionSource = Objects.requireNonNull(connectionSource);
		this.dateReader = Objects.requireNonNull(dateReader);
		this.statementHandler = Objects.requireNonNull(statementHandler);
        this.resultBuilder = resultBuilder;
		this.listener = listener;

		executed = false;
		cancelled = false;
		statement = null;
	}

	@Override
	public R call() throws Exception {
		try {
			return submitQueryAndParseResults();
		} catch (Exception e) {
			// A failure on an interrupted thread is rethrown wrapped in IllegalStateException with
			// the original as cause; any other failure is rethrown unchanged.
			if (Thread.currentThread().isInterrupted()) {
				throw new IllegalStateException(strings[0], e);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Called from a thread other than the worker: it sets cancelled and cancels the statement if
	 * the query is still running, then logs. Errors are reported and printed, never thrown.
	 */
	void execute() {
		try {
			cancel();
			listener.logPairBare(binding, query);
		} catch (Throwable e) {
			ErrorReporter3.reportCaught(e);
			listener.logPairError(binding, query, e);

			// Unsupported-feature errors, and messages containing one known text, print as a
			// single line; all other errors print a full stack trace.
			if (e instanceof SQLFeatureNotSupportedException || (
					e.getMessage() != null && e.getMessage().contains(strings[3]))) {

				System.err.println(e);
			} else {
				e.printStackTrace();
			}
		}
	}

	private R submitQueryAndParseResults() throws Exception {
		Calendar calendar = CalendarFactory.calendarIn(timeZone);
		List<Class<?>> columns = new ArrayList<>();
		// Checks before and after creating the statement, so a cancel that arrives before
		// execution stops the work without running the query.
		checkCancelled();

		createStatement2(connectionSource);

		checkCancelled();

		listener.logSelf(binding, query);
		final Stopwatch traceTime = Stopwatch.createStarted();
		// The formatted SQL is supplied lazily as diagnostic context for the duration of
		// executeQuery.
		ResultSet resultSet = DiagnosticContext.callWithin(

				() -> strings[1] + SqlFormatter.format(query),
				(ThrowingSupplier2<ResultSet, Exception>) () -> statement.executeQuery(query));

		executed = true;

		// The holder's returned ResultSet replaces the local one, and every later read uses it.
		resultSet = connectionSource.setResultSet(resultSet);
		listener.logTimedPair(binding, query, traceTime.elapsed());
		traceTime.reset();

		checkCancelled();

		configureFetch(resultSet);
		ResultSetMetaData metaData = resultSet.getMetaData();
		// Also fills columns with one Class per column, in metadata order; readRows indexes it in
		// step with the row values.
		List<ColumnDef> columnDefs = readColumns(columns, metaData);
		resultBuilder.onFields(columnDefs);

		readRows(resultSet, columns, calendar, metaData.getColumnCount());

		R result = resultBuilder.result();

		listener.logTimedPairAlt(binding, query, traceTime.elapsed());
		return result;
	}

	private void checkCancelled() {
		if (cancelled) {
			throw new WrappedException();
		}
	}

	/**
	 * Registers the statement with the holder before publishing it to this.statement.
	 */
	private synchronized void createStatement2(StatementHolder sh) throws SQLException {
		Statement statement = sh.getConnection().createStatement();
		sh.setStatement(statement);

        this.statement = statement;
    }

	private synchronized void cancel() throws SQLException {
		cancelled = true;

		// A null statement means execution has not started, and a set executed flag means the
		// query already returned; in both cases only the flag stops the work.
		if (statement != null && !executed) {
			statementHandler.cancelQuery(statement, query);
		}
	}

	private List<ColumnDef> readColumns(List<Class<?>> columns, ResultSetMetaData metaData) throws SQLException {
        AbstractDialect dialectSupport = binding.getContext();
        List<ColumnDef> columnDefs = new ArrayList<>(metaData.getColumnCount());
        // Metadata columns are 1-based, so the column at loop index i is read as i + 1.
        for (int i = 0; i < metaData.getColumnCount(); ++i) {
            String name = dialectSupport.normalizeName(metaData.getColumnName(i + 1));
            checkCancelled();
            Class<?> type = dialectSupport.columnClass(metaData, i + 1);
            columns.add(type);
            Integer precision = dateReader.precisionOf(type, metaData, i);
            Integer scale = dateReader.scaleOf(type, metaData, i);
            TypedValue2 columnType = dialectSupport.typeOf(type);
            columnDefs.add(new ColumnDef(name, columnType, false, precision, scale, () -> true));
        }
        return columnDefs;
    }

	private void readRows(ResultSet resultSet, List<Class<?>> columns, Calendar calendar, int count)
            throws SQLException, QueryException3 {

        long rowCount = 0;
        // One list is reused for every row and cleared first, so onValues receives the same
        // instance each time.
        List<Object> currentRow = new ArrayList<>(count);

        while (resultSet.next()) {
            currentRow.clear();
            checkCancelled();
            rowCount += 1;

            // With value 100, rows 1 through 100 reach the handler, and reading the 101st row
            // throws before it is converted.
            if (rowCount > limiter.value) {
                throw limiter.resolve(query);
            }

            for (int j = 0; j < count; ++j) {
                Class<?> type = columns.get(j);

                if (TypeChecks.isDateType(type)) {
                    Object d = getDateValue(type, resultSet, j + 1, calendar);
                    currentRow.add(d);
                } else if (TypeChecks.isNumericType(type)) {
					// BigDecimal is heavy, make Java use a cheap Double instead.
					Object object = resultSet.getObject(j + 1);
					// Byte, Short, Integer and BigInteger become Long, for example Integer 7
					// becomes 7L. Float and BigDecimal become Double, for example BigDecimal 1.50
					// becomes 1.5. Long, Double and other objects pass through unchanged.
					object = normalizeValue(object);

					currentRow.add(object);
				} else {
                    currentRow.add(resultSet.getString(j + 1));
                }
            }

            resultBuilder.onValues(currentRow);
        }
    }

	private Object normalizeValue(Object object) {
		if (object instanceof Float || object instanceof BigDecimal) {
			// BigDecimal is more precise than Double
			// Float is more compact than BigDecimal
			object = ((Number) object).doubleValue();
		} else if (object instanceof Byte || object instanceof Short || object instanceof Integer ||
				object instanceof BigInteger) {

			// BigInteger is more precise than Long
			// Integer is more compact than BigInteger
			object = ((Number) object).longValue();
		}
		return object;
	}

	/**
	 * Both settings are optional hints: fetch direction applies when the dialect reports
	 * supportsGroupBy, and a fetch size of 1000 when it reports supportsHaving. A driver's
	 * SQLException is printed and the query continues.
	 */
	private void configureFetch(ResultSet resultSet) throws SQLException {
        try {
            if (binding.getContext().supportsGroupBy()) {
                resultSet.setFetchDirection(ResultSet.FETCH_FORWARD);
            }
            if (binding.getContext().supportsHaving()) {
                resultSet.setFetchSize(1000);
            }
        } catch (SQLException e) {
            System.err.println(strings[2] + e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * Reached only for types TypeChecks.isDateType accepts; the dispatch matches the exact class,
	 * so a subclass or any other accepted type falls through to IllegalStateException.
	 */
	private Date getDateValue(Class<?> type, ResultSet resultSet, int column, Calendar calendar) throws SQLException {
        if (type == Timestamp.class) {
            return dateReader.readTimestamp(resultSet, column, calendar);
        }
        if (type == java.sql.Date.class) {
            return dateReader.readSqlDate(resultSet, column, calendar);
        }
        if (type == Time.class) {
            return dateReader.readTime(resultSet, column, calendar);
        }
        if (type == LocalDateTime.class) {
            return dateReader.readLocalDateTime(resultSet, column, calendar);
        }
        if (type == OffsetDateTime.class) {
            return dateReader.readOffsetDateTime(resultSet, column, calendar);
        }
        if (type == LocalDate.class) {
            return dateReader.readLocalDate(resultSet, column, calendar);
        }
        throw new IllegalStateException(strings[4] + type);
    }

}
