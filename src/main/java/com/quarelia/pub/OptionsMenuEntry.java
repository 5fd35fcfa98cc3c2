package com.quarelia.pub;

import javax.swing.JMenuItem;

/**
 * A menu entry that shows the options page at its address ({@link ShowOptionsListener}).
 */
class OptionsMenuEntry extends JMenuItem {

	private final String target;

	OptionsMenuEntry(final String label, final String target) {
		super(label);
		this.target = target;
		addActionListener(new ShowOptionsListener(this));
	}

	/** The address of the options page that the entry shows. */
	static String getTarget(final OptionsMenuEntry entry) {
		return entry.target;
	}
}
