package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * An action that a plug-in adds to a window's menus (MapViewPlugin's main action): a menu item that runs
 * {@link #actionPerformed} when it is chosen.
 */
public abstract class MenuAction extends JMenuItem implements ActionListener {

	private static final long serialVersionUID = 1L;

	protected MenuAction(final String text) {
		super(text);
		addActionListener(this);
	}

	@Override
	public abstract void actionPerformed(ActionEvent e);
}
