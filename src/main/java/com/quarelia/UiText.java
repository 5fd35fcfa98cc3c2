package com.quarelia;

import com.quarelia.util.Messages;

/**
 * Texts of the user interface that are looked up by key in the application's messages (Messages).
 */
public enum UiText {

	/** The text that a check-box list shows when it holds no items (CheckBoxListPanel). */
	NO_ITEMS("list.noItems");

	private final String key;

	private UiText(String key) {
		this.key = key;
	}

	/** The text of the current locale for this key. */
	public String getText() {
		return Messages.get(key);
	}
}
