package com.quarelia;

import java.io.IOException;

import com.quarelia.pub.EditorFactory;

/**
 * Reads the table of the document at a location ({@link ProjectLoader#open}): the data the document holds, as the
 * editor opens it (ProjectOpenTask reads a source's field names so).
 */
public class DocumentTableLoader {

	private final Resource2 location;

	DocumentTableLoader(Resource2 location) {
		this.location = location;
	}

	public DataTable load() throws IOException {
		return EditorFactory.create(null, location, null, null, null, null);
	}
}
