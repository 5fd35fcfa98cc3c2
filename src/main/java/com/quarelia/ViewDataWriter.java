package com.quarelia;

import java.util.List;

/**
 * Writes the rows of a cached block: it is opened with the block's columns, takes the rows one list of values at a
 * time, and is closed (or cancelled) at the end.
 */
public interface ViewDataWriter extends AutoCloseable {

	/** Opens the writer for the given columns. */
	void open(List<RequestContext> columns) throws Exception;

	/** Writes one row, a value for each column. */
	void write(List values) throws Exception;

	/** Stops the writing; the rows written so far are dropped. */
	void cancel();

	/** The number of rows written. */
	long getRowCount();

	/** The writer's state. */
	Renderer2 getRenderer();

	/** The block's entry that the rows are written for. */
	CacheRequest getModel();
}
