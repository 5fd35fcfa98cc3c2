/*
 * Turns a left-button mouse click into a programmatic click on the wrapped toggle button, so it
 * fires its normal action and state change; other mouse buttons do nothing.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

class ToggleClickHandler extends MouseAdapter {

	final ToggleContainer parent;
	final Component button;

	ToggleClickHandler(ToggleContainer parent, Component button) {
		this.parent = parent;
		this.button = button;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			((JToggleButton) this.button).doClick();
		}
	}
}
