package com.quarelia;

import java.io.IOException;

import com.quarelia.util.res.ResourceStream;

/**
 * Puts content into the document that its insert options name: it opens the stream of the content, which the document
 * takes in.
 */
public abstract class InsertAction<T extends InsertOptions> {

	/** Opens the stream of the content that is inserted into the options' document. */
	protected ResourceStream openStream(final T options, final InsertContent content) throws IOException {
		return new ResourceStream(content.resource);
	}
}
