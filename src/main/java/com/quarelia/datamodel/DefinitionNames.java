package com.quarelia.datamodel;

import com.quarelia.ComponentIcon;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.StringTable2;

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

	/** The name under which a preset (variant) of a definition is shown: its translated title key (SchemaBuilder). */
	static String nameOf(String titleKey) {
		return StringTable2.translate(titleKey);
	}

	/** The preset (variant) of the definition that is shown under the given name, or null where it has none. */
	static BaseDefinition<?> find(BlockDefinition<?> definition, String name) {
		for (final BaseDefinition<?> variant : definition.getVariants()) {
			if (variant != null && name.equals(nameOf(variant.titleKey))) {
				return variant;
			}
		}
		return null;
	}

	/** The title key of the preset that a definition is listed after where it names none: none, so it keeps its place. */
	static String defaultNames() {
		return null;
	}
}
