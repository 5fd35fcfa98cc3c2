package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The pointer handling of a {@link StyledButton} (and of the component it hovers for): the pointer over the
 * button arms it (its hover look), a press with the first button marks it pressed until the release, and
 * leaving it disarms it. A drag that takes over the button undoes both (see SelectionMouseListener).
 */
class StyledButtonMouseHandler extends MouseInputAdapter {

	final StyledButton owner;

	StyledButtonMouseHandler(StyledButton owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (StyledButton.isModifierDown(e) || e.isConsumed() || !owner.isEnabled()) {
			return;
		}
		owner.arm();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.disarm();
		owner.handleExit();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isConsumed() || !owner.isEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		owner.markPressed();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.unmarkPressed();
	}
}
