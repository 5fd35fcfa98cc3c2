/*
 * Holds two resources resolved under a parent and writes a data table through a DocumentWriter,
 * then commits the data resource together with the meta resource.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TaggedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;

public class ResourceSaver {

	private String label = "";

	private final Resource dataResource;
	private final Resource metaResource;

	protected ResourceSaver(Resource parent) {

		dataResource = ResourceLoader2.resolve(parent,"",true);
		metaResource = ResourceLoader2.resolve(parent,"",true);
		
	}

	protected String getData() throws IOException {
		return this.dataResource.readText();
	}

	protected String getMeta() throws IOException {
		return this.metaResource.readText();
	}

	/**
	 * Synchronized, so concurrent saves don't interleave writing and committing on the shared
	 * resources.
	 */
	protected synchronized void save(DataTable dataTable) {

        try {
			DocumentWriter dw = new DocumentWriter();
			
			dw.addEntry(this.label, dataTable);
			dw.addResource(this.dataResource);

			dataResource.commitWith(metaResource);
        } catch (Exception e) {
        	// On any failure both resources are closed, the error is reported quietly, and it is
        	// then rethrown wrapped in an unchecked TaggedException.
        	close(); // Close the resources
        	ErrorReporter3.reportQuietly(e);
        	throw new com.quarelia.util.TaggedException("", e);
        }

	}

	protected void saveAll() {
		save(null);
	}

	public void close() {
		if (null!=dataResource) dataResource.close();
		if (null!=metaResource) metaResource.close();
	}

}
