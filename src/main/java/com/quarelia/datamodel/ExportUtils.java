package com.quarelia.datamodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Set;

import com.quarelia.FieldMeta;
import com.quarelia.SqlQueryRenderer;

/** The SQL steps of a database publish (CsvExporter). */
final class ExportUtils {

	private ExportUtils() {
	}

	/**
	 * The database type the publish's type overrides name for the column's data type (long, double, string, date);
	 * null where they name none.
	 */
	static String resolveType(final FieldMeta column, final SqlQueryRenderer resolver,
			final FieldDataTypeOverrideOptions overrides, final Set<String> keyFields) {
		if (overrides == null || column.dataType == null) {
			return null;
		}
		switch (column.dataType) {
		case LONG:
			return overrides.longType;
		case DOUBLE:
			return overrides.doubleType;
		case STRING:
			return overrides.stringType;
		case DATE:
			return overrides.dateType;
		default:
			return null;
		}
	}

	/** Runs one SQL statement on the connection. */
	static void execute(final Connection connection, final String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}
}
