package com.quarelia;

import org.apache.logging.log4j.Logger;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;

/**
 * The database engine that a table loader ({@link AbstractTableLoader}) writes the cached tables to: its binding
 * (connection options and dialect), the name it goes by, its log, and the record of the tables written to it.
 */
public interface EngineSession {

	/** The binding of the engine's database; null where it has none (the load is refused). */
	QueryBinding getQueryBinding();

	/** The name the engine's binding goes by, for the messages. */
	String getBindingName();

	Logger getLogger();

	/** The SQL dialect of the engine's database: its binding's. */
	default AbstractDialect getDialectProvider() {
		return getQueryBinding().getContext();
	}

	/** Records that the table of the request now stands in the database of the options. */
	void register(CacheRequest request, DatabaseVendorConnectionOptions options);
}
