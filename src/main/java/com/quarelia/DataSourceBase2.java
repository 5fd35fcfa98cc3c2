package com.quarelia;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Logger;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryExecutor4;
import com.quarelia.resman.ResourceKey;

/**
 * A database engine that the cache keeps tables in (ExternalDbSource): its binding, the sessions that write a cache
 * request's table to it, its queries. Named DataSourceBase2 beside {@link DataSourceBase}, the table definition whose
 * table comes from a source of its own (dm LegacyDataSource2, ServiceLink), which cannot serve as an engine.
 *
 * @param <T> the sessions (table loaders) the engine makes
 */
public abstract class DataSourceBase2<T> implements ReaderHost {

	private final String name;
	private final String title;
	/** The tables written to the engine: the options of the database each stands in, by its id. */
	private final Map<String, DatabaseVendorConnectionOptions> tables = new HashMap<String, DatabaseVendorConnectionOptions>();

	protected DataSourceBase2(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return title;
	}

	/** The binding of the engine's database (for a compiler reuse id). */
	public abstract QueryBinding getEngine(int embeddedCompilerReuseID);

	/** The SQL dialect of the engine's database. */
	public abstract AbstractDialect getMetadata();

	public abstract boolean sameEngine(QueryBinding engine);

	public abstract QueryExecutor4 createQuery();

	/** The session that writes the table of the request to the engine. */
	public abstract T createSession(CacheRequest request, ResourceKey key, boolean isStatusLoaded);

	@Override
	public abstract Logger getLogger();

	public abstract String getLabel();

	public abstract boolean isLocal();

	public abstract boolean isReadOnly();

	public abstract String getTypeName();

	/** Checks that the engine's database can be reached. */
	protected abstract void connect() throws Exception;

	/** Logs which engine is in use. */
	protected abstract void logState();

	/** Opens the engine: connects to its database and logs it. */
	public void open() throws Exception {
		connect();
		logState();
	}

	@Override
	public QueryBinding getQueryBinding() {
		return getEngine(0);
	}

	@Override
	public String getBindingName() {
		return getDisplayName();
	}

	@Override
	public AbstractDialect getDialectProvider() {
		return getMetadata();
	}

	@Override
	public void register(CacheRequest request, DatabaseVendorConnectionOptions options) {
		synchronized (tables) {
			tables.put(request.getTableId(), options);
		}
	}
}
