/*
 * Supplies JDBC connections and statements for a legacy data source. The superclass manages the
 * holder, while this class gets connections from DatabaseConnections.INSTANCE, returns them there
 * and closes statements through the source. A holder is built either from a legacy source directly
 * or from vendor connection options, which are first converted to a legacy source. The connection
 * key is worked out from the argument before the source field is set.
 */
package com.quarelia.dm._legacy;

import com.quarelia.StatementHolder;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.datamodel.LegacyConverter;
import com.quarelia.util.TaskNode;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connection context backed by a legacy database connection source.
 *
 * @param <S>
 *            the type of JDBC statement that this connection context will deliver
 */
public class StatementConnectionHolder<S extends Statement> extends StatementHolder<S> {

	// ================================================================
	// FIELDS
	// ================================================================

	public final AbstractDataSource source;

	// ================================================================
	// CONSTRUCTORS
	// ================================================================

	public StatementConnectionHolder(AbstractDataSource source, TaskNode pollerControl) {
		// The two-argument constructors always start the poller.
		this(source, pollerControl, true);
	}

	public StatementConnectionHolder(AbstractDataSource source, TaskNode pollerControl, boolean startPoller) {
		super(pollerControl, startPoller, source.getDataSet().getConnectionKey(source));
		this.source = source;
	}

	public StatementConnectionHolder(DatabaseVendorConnectionOptions options, TaskNode pollerControl) {
		this(options, pollerControl, true);
	}

	public StatementConnectionHolder(DatabaseVendorConnectionOptions options, TaskNode pollerControl, boolean startPoller) {
		super(pollerControl, startPoller, options.getVendorType().getConnectionKey(options));
		// The key passed to super comes from the options' vendor type; the stored source is a
		// legacy conversion of the same options.
		this.source = LegacyConverter.forOptions(options).toLegacy(options);
	}

	// ================================================================
	// CORE / PRIVATE METHODS
	// ================================================================

	@Override
	protected Connection createConnection() throws Exception {
		return DatabaseConnections.INSTANCE.getConnection(this.source, this.config, readOnly);
	}

	@Override
	protected void releaseConnection(Connection connection, boolean persist) {
		// A persisted connection is released with false; otherwise the readOnly flag is passed, so
		// persist false with readOnly true passes true.
		DatabaseConnections.INSTANCE.releaseConnection(this.source, connection, persist ? false : this.readOnly);
	}

	@Override
	protected void closeStatement(Statement statement) throws SQLException {
		this.source.closeStatement(statement);
	}

}
