package com.quarelia.standardviews;

/**
 * A chart element that shows a summary text of its own, such as the value of a whole stack level.
 * ValueLabeler formats the summary's value and hands the text to {@link #log(String)}, which lays it out.
 */
public interface SummaryLabel {

	/** Lays out the given summary text in the element's area. */
	void log(String text);
}
