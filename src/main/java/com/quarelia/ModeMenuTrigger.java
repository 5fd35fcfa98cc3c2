package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows the menu of the matching modes of a mode selector when its label is pressed; the menu is built the
 * first time it is shown.
 */
class ModeMenuTrigger extends PopupController {

	final ModeSelectorPanel owner;
	final ChoicePanel2 panel;

	ModeMenuTrigger(ModeSelectorPanel owner, JComponent label, ChoicePanel2 panel) {
		super(label);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		return owner.createPopupMenu(panel);
	}
}
