package com.quarelia.util;

/**
 * A message for a dialog: a title and its text. Shown as an option pane message, the title stands on the first
 * line and the text below it.
 */
public class DialogMessage {

	public final String title;
	public final String text;

	public DialogMessage(final String title, final String text) {
		this.title = title;
		this.text = text;
	}

	@Override
	public String toString() {
		if (title == null || title.isEmpty()) {
			return text;
		}
		return text == null || text.isEmpty() ? title : title + "\n" + text;
	}
}
