package com.quarelia;

/**
 * A link of the given tag found in a text: where the whole link stands, and
 * its value ({@link #label}) and where that stands.
 */
public class LinkMatch {

	public final String text;
	public final String tag;
	/** The value of the link, trimmed; empty for an empty link. */
	public final String label;
	public final int start;
	public final int end;
	public final int labelStart;
	public final int labelEnd;

	public LinkMatch(String text, String tag, String label, int start, int end, int labelStart, int labelEnd) {
		this.text = text;
		this.tag = tag;
		this.label = label;
		this.start = start;
		this.end = end;
		this.labelStart = labelStart;
		this.labelEnd = labelEnd;
	}

	/**
	 * The text the link was found in, with the link's value replaced by the given one set between {@code pad}s (the
	 * padding that findLinkMatch strips from a value); callers put it in place of that text.
	 */
	public String format(String value, String pad) {
		return this.text.substring(0, this.labelStart) + pad + value + pad + this.text.substring(this.labelEnd);
	}
}
