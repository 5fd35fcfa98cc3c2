package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Mouse handling of a panel that binds its commands' keys to itself (DocumentPanel): a press on the panel gives it
 * the keyboard focus, so that those keys reach it.
 */
public class PanelMouseListener extends MouseAdapter {

	final JComponent owner;

	public PanelMouseListener(final JComponent owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(final MouseEvent evt) {
		if (evt.isConsumed()) return;

		owner.requestFocusInWindow();
	}
}
