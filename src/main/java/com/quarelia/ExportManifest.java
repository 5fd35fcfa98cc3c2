package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.util.res.Resource;

/**
 * What an archive of a report page carries besides the project file ({@link ArchiveExporter}): the entries of the
 * project's cache store that the page reads, and the data tables of its data sets.
 */
public class ExportManifest {

	/** For each key of the cache store that the page reads, the name of its entry in the archive. */
	private final Map<String, String> resourceEntries = new LinkedHashMap<>();

	/** The data tables of the page's data sets: each file by the name of its entry in the archive. */
	private final Map<String, Resource> dataTables = new LinkedHashMap<>();

	public Map<String, String> getResourceEntries() {
		return resourceEntries;
	}

	public Map<String, Resource> getDataTables() {
		return dataTables;
	}
}
