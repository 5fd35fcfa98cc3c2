package com.quarelia.datamodel;

/**
 * The second block definition that the view schemas leave out once the resource index is loaded
 * ({@link SchemaBuilder#isExcluded}): it holds the definition that is set here, none until one is.
 */
final class ExcludedBlock2 {

	static BlockDefinition<?> INSTANCE;

	private ExcludedBlock2() {
	}
}
