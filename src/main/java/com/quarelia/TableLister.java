package com.quarelia;

import java.util.List;

/**
 * Lists the tables a database connection can read, as identifier sequences (catalog, schema, table).
 */
public interface TableLister {

	List<IdentifierSequence> loadTables(DatabaseVendorConnectionOptions options) throws Exception;
}
