package com.quarelia.datamodel;

import com.quarelia.Project;

/**
 * The owner of a {@link SchemaSupplier}: for a storage block, the guid of the data it holds and the schema of that
 * data in a project.
 */
interface SchemaResolver {

	String getGuid(Block<ViewableStorageOptions> source);

	SourceSchema schemaOf(Block<ViewableStorageOptions> source, Project project);
}
