package com.quarelia.datamodel;

/**
 * One way to split a text into records and fields that {@link StreamTextLoader} tries: the
 * delimiter, the quote character ('\0' for none), and how well the text fitted it.
 */
public class ParsedData {

	public final char delimiter;

	public final char quote;

	private HitRatio stats;

	public ParsedData(char delimiter, char quote) {
		this.delimiter = delimiter;
		this.quote = quote;
	}

	public ParsedData(char delimiter) {
		this(delimiter, '\0');
	}

	/** How many of the records had the most common number of fields; null before a try. */
	public HitRatio getStats() {
		return stats;
	}

	public void setStats(HitRatio stats) {
		this.stats = stats;
	}
}
