package com.quarelia.datamodel;

import com.quarelia.ComponentIcon;
import com.quarelia.DatabaseVendorConnectionOptions;

/**
 * A block definition that names the blocks it holds for: a block it applies to has its output left out of the cache
 * (see BlockOutputCleaner).
 */
public interface DefinitionNames {

	/** The database source definition, which the database-backed sources hand their blocks to. */
	DatabaseSourceReader INSTANCE = DatabaseSourceReader.INSTANCE;

	/** The database source definition (as {@link #INSTANCE}). */
	DatabaseSourceReader instance = INSTANCE;

	/** The database source definition, which checks a database block before it is queried (as {@link #INSTANCE}). */
	DatabaseSourceReader VALIDATOR = INSTANCE;

	/** The database source definition, under whose name database blocks are stored (as {@link #INSTANCE}). */
	DatabaseSourceReader DATABASE = INSTANCE;

	/** What asks the database block's connection for its SQL: the session of the connection's database type. */
	@SuppressWarnings("unchecked")
	static ComponentIcon getOwner(Block<DatabaseSourceOptions> block) {
		final DatabaseVendorConnectionOptions connection = block.getOptions().vendorConnectionOptions;
		return connection.getVendorType().createSession(connection);
	}

	/** Whether this definition holds for the block. */
	boolean appliesTo(Block b);

	/** The title key of the preset that a definition is listed after where it names none: none, so it keeps its place. */
	static String defaultNames() {
		return null;
	}
}
