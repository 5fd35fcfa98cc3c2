package com.quarelia;

/**
 * A value that is built over a while and reports how far it has come: a composite block's reader (ArrayReader) passes
 * on the progress of its parts.
 */
public interface Value {

	/** How far the value has come, from 0 to 1. */
	void setProgress(double progress);
}
