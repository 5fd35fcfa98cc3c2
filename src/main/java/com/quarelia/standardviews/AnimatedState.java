package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse listener of the address field of a browser's edit bar ({@link EditBarPanel}): a click that brings the
 * field into use selects the whole address, so that a typed one replaces it; later clicks place the caret as usual.
 */
class AnimatedState extends MouseAdapter {

	final EditBarPanel owner;

	/** Whether the field was not in use when the button went down. */
	private boolean entering;

	AnimatedState(EditBarPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		entering = !owner.textField.hasFocus();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (entering && owner.textField.getSelectedText() == null) {
			owner.textField.selectAll();
		}
		entering = false;
	}
}
