/*
 * Filters each text typed or pasted into a validated text field: characters the field rejects are
 * dropped one by one, and only the rest is inserted at the given offset.
 */
package com.quarelia;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a validated text field: it takes only the characters that
 * the field allows.
 */
public class FilteredDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final IValidatedTextField<?> field;

	public FilteredDocument(IValidatedTextField<?> field) {
		this.field = field;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (text == null) {
			// A null text inserts nothing.
			return;
		}
		final StringBuilder kept = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char ch = text.charAt(i);
			if (field.isAllowedChar(ch)) {
				kept.append(ch);
			}
		}
		// If every character was rejected, the superclass is not called at all.
		if (kept.length() > 0) {
			super.insertString(offset, kept.toString(), attributes);
		}
	}
}
