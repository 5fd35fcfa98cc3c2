package com.quarelia.pub;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A filter that the stream a document is written to goes through after its header ({@link HeaderWriter}): it wraps
 * the stream, and what the document writes next goes through the wrapper.
 */
public interface OutputFilter {

	OutputStream wrap(OutputStream output) throws IOException;
}
