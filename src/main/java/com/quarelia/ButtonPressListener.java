package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Starts the scrolling of a {@link ScrollButtonRepeater} while one of its buttons is held down,
 * and stops it when the button is let go.
 */
class ButtonPressListener extends MouseAdapter {
	private final ScrollButtonRepeater repeater;

	ButtonPressListener(ScrollButtonRepeater repeater) {
		this.repeater = repeater;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		int direction = e.getSource() == this.repeater.upButton ? -1 : 1;
		this.repeater.scroll(direction);
		this.repeater.repeatTimer.restart();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		this.repeater.repeatTimer.stop();
	}
}
