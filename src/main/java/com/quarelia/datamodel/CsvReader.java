package com.quarelia.datamodel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Splits delimited text into cells and records with the separator and quote characters of
 * {@link DelimitedReaderOptions}: a quoted cell may hold separators and line breaks, a doubled
 * quote inside it stands for one quote; a line break (LF, CR or CRLF) ends a record. An empty
 * separator reads each line as one cell, an empty quote reads no quoting.
 */
public class CsvReader {

	private final int separator;
	private final int quote;

	public CsvReader(DelimitedReaderOptions options) {
		this.separator = toChar(options.cellSeparatorCharacter);
		this.quote = toChar(options.cellQuoteCharacter);
	}

	private static int toChar(String text) {
		if (text == null || text.isEmpty()) {
			return -1;
		}
		if (text.equals("\\t")) {
			return '\t';
		}
		return text.charAt(0);
	}

	/** Reads the stream to its end (or until the sink wants no more records), feeding the sink. */
	public void parse(InputStream in, Charset charset, TokenSink sink) throws IOException {
		final Reader reader = new BufferedReader(new InputStreamReader(in, charset));
		final StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		boolean inRecord = false;
		int c = reader.read();
		while (c != -1) {
			if (quoted) {
				if (c == quote) {
					final int next = reader.read();
					if (next == quote) {
						cell.append((char) quote);
						c = reader.read();
					} else {
						quoted = false;
						c = next;
					}
					continue;
				}
				cell.append((char) c);
			} else if (c == quote && cell.length() == 0) {
				quoted = true;
				inRecord = true;
			} else if (c == separator) {
				sink.addToken(cell.toString());
				cell.setLength(0);
				inRecord = true;
			} else if (c == '\n' || c == '\r') {
				if (c == '\r') {
					c = reader.read();
					if (c == '\n') {
						c = reader.read();
					}
				} else {
					c = reader.read();
				}
				sink.addToken(cell.toString());
				cell.setLength(0);
				inRecord = false;
				if (!sink.endSentence()) {
					return;
				}
				continue;
			} else {
				cell.append((char) c);
				inRecord = true;
			}
			c = reader.read();
		}
		if (inRecord || cell.length() > 0) {
			sink.addToken(cell.toString());
			sink.endSentence();
		}
	}
}
