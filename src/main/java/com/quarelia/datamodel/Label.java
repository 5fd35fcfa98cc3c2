package com.quarelia.datamodel;

/**
 * The label of a summary entry: the text it shows ({@link SummaryBuilder#addEntry}).
 */
public class Label {

	private final String text;

	public Label(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
