package com.quarelia.datamodel;

/**
 * One part of a {@link ParamTemplate}: a piece of fixed text ({@link FixedTextTerm}) or a parameter
 * ({@link TypedTerm}).
 */
abstract class SourceListener {

	/** The part as it stands in the template, a parameter with its start and end tokens. */
	protected abstract String getDisplayText();

	/** The text of the part, a parameter without its tokens. */
	protected abstract String getText();

	/** The part as it stands in the template; see {@link #getDisplayText()}. */
	public String getFullText() {
		return getDisplayText();
	}

	/** What names the part in a message: the part as it stands in the template. */
	String getName() {
		return getDisplayText();
	}
}
