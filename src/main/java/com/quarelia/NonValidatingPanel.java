/*
 * A scroll pane kept with its owner tab strip that is not a validate root, so revalidation is
 * passed on to its ancestors.
 */
package com.quarelia;

import java.awt.Component;

class NonValidatingPanel extends ScrollPaneWithFont {

	final TabStripPanel owner;

	NonValidatingPanel(TabStripPanel owner, Component view) {
		super(view);
		this.owner = owner;
	}

	@Override
	public boolean isValidateRoot() {
		return false;
	}
}
