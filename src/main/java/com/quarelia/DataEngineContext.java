package com.quarelia;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's own database engine that cached tables are loaded into (ColumnTypeMigrator, MonetDbRowWriter): an
 * engine session that may not be ready or may be held by another program, and that records the columns it migrated.
 */
public interface DataEngineContext extends EngineSession {

	Logger logger = LogManager.getLogger(DataEngineContext.class);

	/** Readies a connection to the engine for a load: each statement is committed as it runs (the loader never commits). */
	static void prepareConnection(Connection connection) throws SQLException {
		connection.setAutoCommit(true);
	}

	/** The name the program gives itself to the engine when it connects: the application's name. */
	static String getClientName() {
		return com.quarelia.util.AppResources.getAppName();
	}

	/** Whether the engine's database has started and can take loads. */
	boolean isReady();

	/** Whether the engine's database is held by another program (another version's). */
	boolean isLocked();

	/** Records that a column of the request's table was migrated in the database of the options. */
	void recordMigration(CacheRequest request, DatabaseVendorConnectionOptions options);

	/** The name of the engine's database that loads go into. */
	String getDatabaseName();

	/** Where and as whom to connect to the engine, waiting at most the given milliseconds for it to be ready. */
	MonetDbConnectionOptions getConnectionOptions(int timeoutMillis);
}
