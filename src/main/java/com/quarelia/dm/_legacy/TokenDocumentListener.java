package com.quarelia.dm._legacy;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the tokens of a {@link TokenEditorPanel} again whenever the text of its editor changes. */
class TokenDocumentListener implements DocumentListener {

	final TokenEditorPanel owner;

	TokenDocumentListener(TokenEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.refresh();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.refresh();
	}
}
