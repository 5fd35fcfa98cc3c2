package com.quarelia;

import com.quarelia.util.Messages;

/**
 * Fixed entries of the lists that views offer, looked up by key in the application's messages (Messages).
 */
public enum ListItems {

	/** The link target that opens the clicked item's details (ClickBehaviourOptions). */
	DEFAULT_ITEM("link.target.details");

	private final String key;

	private ListItems(String key) {
		this.key = key;
	}

	/** The text of the current locale for this entry. */
	public String getText() {
		return Messages.get(key);
	}
}
