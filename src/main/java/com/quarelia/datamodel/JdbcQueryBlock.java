/*
 * Runs the query stored in the SparqlOptions as a paged JDBC query. The base class supplies the
 * connection through statementHolder. This class supplies the vendor connection options and a
 * source URL built by the vendor type from those same options. It also prepares the statement. Row
 * counting is off: shouldCountRows returns false and countRows returns null.
 */
package com.quarelia.datamodel;

import com.quarelia.ConnectionSettings;
import com.quarelia.util.ContextException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JdbcQueryBlock extends AbstractPagedQuery<SparqlOptions> {

	public JdbcQueryBlock(ExecutionContext2<SparqlOptions> executionContext) throws Exception {
		super(false, executionContext);
	}

	@Override
	protected com.quarelia.DatabaseVendorConnectionOptions getConnectionConfig() {
		return options.getOptions2().connectionOptions;
	}

	@Override
	protected boolean shouldCountRows() {
		return false;
	}

	@Override
	protected Long countRows() throws SQLException {
		return null;
	}

	@Override
	protected String getSource() {
		return options.getOptions2().connectionOptions.getVendorType()
				.buildUrl(options.getOptions2().connectionOptions);
	}

	@Override
	protected PreparedStatement createStatement() throws SQLException, ContextException {
		String query = options.getOptions2().query;
		// A scroll-insensitive, read-only result set lets the cursor move over rows in either
		// direction, and rows are only fetched, never updated.
		return statementHolder.getConnection().prepareStatement(query,
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
}
