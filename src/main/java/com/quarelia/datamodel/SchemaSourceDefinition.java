package com.quarelia.datamodel;

/**
 * A block definition that describes the source schema of a block's data set itself, read on demand by
 * {@link QueryResultSupplier} for the data sets that the definition serves by GUID ({@link GuidBlockFactory}).
 */
public interface SchemaSourceDefinition {

	/**
	 * The schema of the data set of the given block, or null where the definition can't tell it (yet).
	 */
	SourceSchema getSourceSchema(Block block);
}
