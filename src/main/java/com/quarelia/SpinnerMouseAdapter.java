package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Scrolls one unit when an arrow button is pressed, then lets a timer repeat the scroll until the
 * mouse is released.
 */
public class SpinnerMouseAdapter extends MouseAdapter {
	final BasicScrollBarUI2 owner;

	protected SpinnerMouseAdapter(BasicScrollBarUI2 owner) {
		this.owner = owner;
	}

	boolean dragging;

	@Override
	public void mousePressed(MouseEvent e) {
		if (!owner.scrollbar.isEnabled())
			return;

		if (!SwingUtilities.isLeftMouseButton(e)
				|| e.isPopupTrigger())
			return;

		// determine the scroll direction
		int direction = -1;
		// Every source except increaseButton scrolls in the negative direction.
		if (e.getSource() == owner.increaseButton)
			direction = 1;

		// The first unit is scrolled at once, so the timer only handles the repeats.
		owner.scrollByUnit(direction);
		owner.scrollTimer.stop();

		// set the direction of the scroll
		owner.scrollAction.scroll(direction);
		owner.scrollAction.setActive(false);

		// start the timer
		owner.scrollTimer.start();

		this.dragging = true;

		if (!owner.scrollbar.hasFocus())
			owner.scrollbar.requestFocus();
	}

	/**
	 * This runs even when the press was ignored; it stops the timer, clears dragging and clears
	 * the busy flag.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// stop scrolling
		owner.scrollTimer.stop();
		dragging = false;
		owner.scrollbar.setBusy(false);
	}
}
