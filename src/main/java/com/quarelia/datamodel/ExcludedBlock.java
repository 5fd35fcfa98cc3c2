package com.quarelia.datamodel;

/**
 * The block definition that the view schemas leave out once the resource index is loaded ({@link SchemaBuilder#isExcluded}):
 * it holds the definition that is set here, none until one is.
 */
final class ExcludedBlock {

	static BlockDefinition<?> INSTANCE;

	private ExcludedBlock() {
	}
}
