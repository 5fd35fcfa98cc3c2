package com.quarelia.util.res;

/**
 * Writes its content into a resource.
 */
public interface ResourceWriter {

	/** Writes the content into the resource. */
	void write(Resource resource) throws Exception;
}
