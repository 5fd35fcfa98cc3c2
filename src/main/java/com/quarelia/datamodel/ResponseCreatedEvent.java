package com.quarelia.datamodel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.ConnectionSource;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.TableIdentifier;
import com.quarelia.util.FormatSettings;

/**
 * The database side of a database publish (CsvExporter): the connection to the options' database, the database's SQL
 * syntax (resolver), which renders the table names, the target table (identifier: the options' catalog, schema and
 * table name, those that are set) and the names of the written columns that are record key fields (flags). BatchWriter
 * writes the rows through it (write).
 */
class ResponseCreatedEvent extends ConnectionSource<Statement> {

	final Connection connection;

	final SqlQueryRenderer resolver;

	final TableIdentifier identifier;

	final Set<String> flags = new HashSet<String>();

	@SuppressWarnings("unchecked")
	ResponseCreatedEvent(final DatabasePublisherOptions options, final List<FormattedColumn> columns) throws Exception {
		super(options.connectionOptions, null);
		this.connection = open();
		this.resolver = options.connectionOptions.getVendorType().getSqlSyntax(options.connectionOptions);
		final List<String> names = new ArrayList<String>();
		for (String name : new String[] { options.catalog, options.schema, options.tableName }) {
			if (StringUtils.isNotBlank(name)) {
				names.add(name);
			}
		}
		this.identifier = new TableIdentifier(names.toArray(new String[0]));
		for (FormattedColumn column : columns) {
			if (options.recordKeyFields != null && options.recordKeyFields.contains(column.getName())) {
				flags.add(column.getName());
			}
		}
	}

	/** Inserts the rows of the table into the target table, as one batch, the values as statement parameters. */
	void write(final DataTable table, final FormatSettings format) throws SQLException {
		final List<FormattedColumn> columns = table.getRows();
		final StringBuilder names = new StringBuilder();
		final StringBuilder values = new StringBuilder();
		for (int c = 0; c < columns.size(); c++) {
			if (c > 0) {
				names.append(", ");
				values.append(", ");
			}
			names.append(resolver.renderIdentifier(new TableIdentifier(columns.get(c).getName())));
			values.append('?');
		}
		final String sql = "INSERT INTO " + resolver.renderIdentifier(identifier) + " (" + names + ") VALUES (" + values + ")";
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int r = 0; r < table.getColumnCount(); r++) {
				for (int c = 0; c < columns.size(); c++) {
					statement.setObject(c + 1, table.getCell(c, r));
				}
				statement.addBatch();
			}
			statement.executeBatch();
		}
	}
}
