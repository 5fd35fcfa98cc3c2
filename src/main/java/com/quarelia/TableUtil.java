package com.quarelia;

import java.sql.Connection;

import org.apache.logging.log4j.Logger;
import org.jooq.Table;
import org.jooq.impl.DSL;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;

/** Clearing up after a table load that was cancelled ({@link AbstractTableLoader#doCancel()}). */
public final class TableUtil {

	private TableUtil() {
	}

	/** Drops the table that a cancelled load had made. */
	public static void cleanUp(String[] tableNames, DatabaseVendorConnectionOptions options, AbstractDialect dialect, Logger logger) {
		Connection connection = null;
		try {
			connection = ConnectionPool2.getTimed(options, null, true);
			DSL.using(connection, dialect.getDialect()).dropTableIfExists(DSL.name(tableNames)).execute();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new org.jooq.exception.DataAccessException(String.join(".", tableNames), e);
		} finally {
			ConnectionPool2.release(options, connection, true);
		}
	}

	/** Takes back the rows that a cancelled load had added: those after the given last row number. */
	public static void rollBack(Table<?> table, String rowNumberColumn, long lastRow, QueryBinding binding, Logger logger) throws Exception {
		final DatabaseVendorConnectionOptions options = binding.getOptions();
		final Connection connection = ConnectionPool2.getTimed(options, null, true);
		try {
			DSL.using(connection, binding.getContext().getDialect()).deleteFrom(table)
					.where(DSL.field(DSL.name(rowNumberColumn), Long.class).gt(lastRow)).execute();
		} finally {
			ConnectionPool2.release(options, connection, true);
		}
	}
}
