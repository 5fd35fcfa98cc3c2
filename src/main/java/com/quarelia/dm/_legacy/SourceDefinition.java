package com.quarelia.dm._legacy;

/**
 * The definition of a data source that a SourceHolder holds: the session of the XML API that the item views read
 * through, under the names its readers give it (FilteredListView's search reads {@link #key}, ItemSearchProvider's
 * item list {@link #settings}).
 */
public class SourceDefinition {

	/** The session that the searches of the source run in. */
	public String key;

	/** The session that the item lists of the source are read in. */
	public String settings;
}
