package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the page editor of an expression editor.
 */
class PageBrowseAction implements ActionListener {

	final ExpressionEditorPanel owner;

	PageBrowseAction(ExpressionEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editPage();
	}
}
