package com.quarelia;

/**
 * The options of a source that queries are bound to (a database connection: {@link DatabaseVendorConnectionOptions}
 * and its vendors' options). {@link com.quarelia.queryapi.QueryBinding} keeps a copy of them and makes their dialect
 * through the service that they name.
 */
public interface SourceOptions {

	/** The service that checks these options, makes their dialect and brings them to one form. */
	SourceService getService();

	/** A copy of these options. */
	Object copy();
}
