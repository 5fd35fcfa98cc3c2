package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

class DelimitedLineReader extends Tokenizer {

	private final char delimiter; // may be null character
	private boolean atLineStart = true;

	DelimitedLineReader(RecordReader reader, char delimiter) {
		super(reader);
		this.delimiter = delimiter;
	}

	@Override
	public boolean feed(char prev, char cread, char next) throws ContextException {
		// In a CRLF pair the CR is dropped so the following LF ends the record only once.
		if (cread == '\r' && next == '\n') {
			return true; // ignore this character
		} else if (cread == delimiter && delimiter != '\0') {
			// Add the field and continue
			source.endField();
			return true;
		} else if (cread == '\r' || cread == '\n') {
			// Add the field and shutdown
			source.endField();
			atLineStart = true;
			// The result of endRecord is passed straight back to the caller.
			return source.endRecord();
		} else {
			// Otherwise keep going
			atLineStart = false;
			source.append(cread);
			return true;
		}
	}

	@Override
	public void finish() throws ContextException {
		// Add the end of the line, but ignore if this is a blank line at the end of a file
		if (!atLineStart) {
			source.endField();
			source.endRecord();
		}
	}

}
