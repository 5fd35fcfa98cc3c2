package com.quarelia.dm._legacy;

/**
 * The plain file source as an importer of dropped files: it owns the provider that opens a dropped file as a new
 * file data source in its editor ({@link ResourceActionHandler}, through {@link DataSourceSelector}).
 */
class ResourceImporter {
}
