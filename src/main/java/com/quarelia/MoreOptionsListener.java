package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action of the language menu's last item: goes back to the menu's default language (the language of its root
 * item), which the item is enabled for only while another language is chosen ({@link LanguageMenu#updateMoreItem()}).
 */
public class MoreOptionsListener implements ActionListener {

	final LanguageMenu owner;

	public MoreOptionsListener(LanguageMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final String defaultLanguage = (String) this.owner.rootItem.getClientProperty(LanguageMenu.clientPropertyKey);
		if (defaultLanguage != null) {
			this.owner.onLanguageSelected(defaultLanguage);
		}
	}
}
