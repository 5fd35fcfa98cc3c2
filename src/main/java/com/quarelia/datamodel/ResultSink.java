package com.quarelia.datamodel;

import com.quarelia.RequestContext;

/**
 * The rows of a streamed transaction input being written out for its script (ResourceHandler's stream read): the
 * columns are added, then {@link #finish()} gives the written result.
 */
public interface ResultSink {

	/** Adds a column of the rows. */
	void add(RequestContext column);

	/** The rows as written (a {@link ByteOrStreamHolder}). */
	Object finish();
}
