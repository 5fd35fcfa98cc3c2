package com.quarelia;

/**
 * The owner of a {@link LogMenuItem}: a language chosen in the item is handed on to the owner's language menu.
 */
public class LogOwner {

	final LanguageMenu languageListener;

	public LogOwner(LanguageMenu languageListener) {
		this.languageListener = languageListener;
	}
}
