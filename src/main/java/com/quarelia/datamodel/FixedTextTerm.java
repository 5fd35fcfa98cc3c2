/*
 * SourceListener term that returns one fixed string as both its display text and its text.
 */
package com.quarelia.datamodel;

class FixedTextTerm extends SourceListener {
	final String text;

	public FixedTextTerm(String text) {
		this.text = text;
	}

	@Override protected String getDisplayText() { return text; }
	@Override protected String getText() { return text; }
}
