package com.quarelia;

import com.quarelia.util.Messages;

/**
 * Texts shown to the user that are looked up by key in the application's messages (Messages).
 */
public enum TranslatedText {

	/** The description that a row's popup menu shows where its caller gives none (RowPopupProvider). */
	DEFAULT_DESCRIPTION("row.popup.description");

	private final String key;

	private TranslatedText(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The text of the current locale for this key. */
	public String getText() {
		return Messages.get(key);
	}
}
