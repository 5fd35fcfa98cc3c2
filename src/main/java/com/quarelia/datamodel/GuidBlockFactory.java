package com.quarelia.datamodel;

/**
 * A block definition that serves a block's data set by its GUID, so that the data set is read through
 * a query on the block ({@link QueryResultSupplier}, which reads the schema that the definition describes)
 * rather than from the block's stored output meta.
 */
public interface GuidBlockFactory extends SchemaSourceDefinition {

	/**
	 * Whether this definition serves the given block's data set by GUID.
	 */
	boolean supportsGuid(Block<?> block);

	/**
	 * The GUID under which the block's definition serves the block's data set: the key that the
	 * definition gives the block's options.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static String guidOf(Block<?> block) {
		BlockDefinition definition = DefinitionRegistry.getDefinition(block);
		return definition.keyFor(block.getOptions());
	}
}
