package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.util.TextUtil;

class QuotedCsvReader extends Tokenizer {

	private final char delimiter; // may be null character
	private final char quoteChar;

	// A doubled quote character was seen in the current field
	private boolean escaped = false;
	private boolean inQuotes = false;
	private boolean atLineStart = true;
	private StringBuilder fieldBuffer = new StringBuilder();

	QuotedCsvReader(RecordReader reader, char delimiter, char quoteChar) {
		super(reader);
		this.delimiter = delimiter;
		this.quoteChar = quoteChar;
	}

	@Override
	public boolean feed(char last, char cread, char next) throws ContextException {
		// Set on the first quote of a doubled pair and cleared per field. For "a""b" the stored
		// value becomes a"b.
		if (!escaped && cread == quoteChar && next == quoteChar) {
			escaped = true;
		}
		// A CR before an LF is dropped only outside quotes. Inside quotes it stays in the value.
		if (!inQuotes && cread == '\r' && next == '\n') {
			return true; // ignore this character
		}
		// Each quote toggles the state, so a doubled quote leaves it unchanged.
		if (cread == quoteChar) {
			inQuotes = !inQuotes;
		}
		if (!inQuotes && cread == delimiter && delimiter != '\0') {
			// Add the field and continue
			flushField();
			return true;
		} else if (!inQuotes && (cread == '\r' || cread == '\n')) {
			// Add the field and end the line
			flushField();
			atLineStart = true;
			return source.endRecord();
		} else {
			// Quote characters are kept here and stripped when the field is flushed.
			fieldBuffer.append(cread);
			atLineStart = false;
			return true;
		}
	}

	private void flushField() throws ContextException {
		String value = fieldBuffer.toString();
		// The buffer is cleared before the value is handed on, so the next field starts empty.
		fieldBuffer.setLength(0);
		// Strip the surrounding quotes
		if (value.length() >= 2 && value.charAt(0) == quoteChar && value.charAt(value.length() - 1) == quoteChar) {
			value = value.substring(1, value.length() - 1);
		}
		if (escaped) {
			value = TextUtil.replace(value, String.valueOf(quoteChar) + String.valueOf(quoteChar), String.valueOf(quoteChar));
		}
		source.addField(value);
		escaped = false;
	}

	private boolean endLine() throws ContextException {
		flushField();
		atLineStart = true;
		return source.endRecord();
	}

	@Override
	public void finish() throws ContextException {
		// Add the end of the line, but ignore if this is a blank line at the end of a file
		if (!atLineStart) {
			// The final line has no trailing newline, so its field and record are closed here.
			endLine();
		}
	}

}
