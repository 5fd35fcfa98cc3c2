/*
 * A language menu tied to a log owner: it fills a given popup, passes each chosen language on to
 * the owner's listener, and keeps any more item enabled.
 */
package com.quarelia;

import javax.swing.JPopupMenu;

class LogMenuItem extends LanguageMenu {
	final LogOwner owner;

	public LogMenuItem(LogOwner owner, String label) {
		super(label);
		this.owner = owner;
	}

	public void attachPopup(JPopupMenu popup) {
		populateMenu(popup);
	}

	@Override
	protected void onLanguageSelected(String language) {
		super.onLanguageSelected(language);
		this.owner.languageListener.onLanguageSelected(language);
	}

	@Override
	protected void updateMoreItem() {
		// The more item may not exist yet, and then there is nothing to enable.
		if (moreItem == null) {
			return;
		}
		moreItem.setEnabled(true);
	}
}
