/*
 * Immutable holder pairing a text at an integer offset with a label.
 */
package com.quarelia.datamodel;

public final class LabeledValue {
	final int offset;
	final String text;
	final String label;
	LabeledValue(int offset, String text, String label) {
		this.offset = offset; this.text = text; this.label=label;
	}
}
