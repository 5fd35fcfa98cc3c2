package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The content that an {@link InsertAction} puts into a document: the file that holds it.
 */
public class InsertContent {

	/** The file whose contents are inserted. */
	public final Resource resource;

	public InsertContent(final Resource resource) {
		this.resource = resource;
	}
}
