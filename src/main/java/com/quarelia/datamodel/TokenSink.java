package com.quarelia.datamodel;

/**
 * Receives the cells of a delimited text one by one from {@link CsvReader}: each cell as a token,
 * each record as the end of a sentence.
 */
public abstract class TokenSink {

	/** The table settings of the text being read. */
	protected final TableDataOptions options;

	protected TokenSink(TableDataOptions options) {
		this.options = options;
	}

	/** Takes the next cell of the current record. */
	protected abstract void addToken(String token);

	/** Ends the current record; false when no more records are wanted. */
	public abstract boolean endSentence();
}
