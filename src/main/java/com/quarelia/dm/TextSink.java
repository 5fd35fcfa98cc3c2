package com.quarelia.dm;

import java.io.IOException;

/**
 * Takes text piece by piece (see {@link TextCollector}).
 */
interface TextSink {

	/**
	 * Takes the next piece of text.
	 *
	 * @return whether the sink takes more text
	 */
	boolean write(String text) throws IOException;

	/** Ends the text: no more is written. */
	void finish() throws IOException;
}
