package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Something shown in a list or menu: its title and subtitle, small icon,
 * mnemonic, model name, colours and help text. An item that has no title, icon, mnemonic or help of its own
 * (a plain picture) shows none.
 */
public interface Displayable {

	/** The small icon, or null for none. */
	default Icon getSmallIcon() {
		return null;
	}

	/** The title, or null where the item shows none of its own. */
	default String getTitle() {
		return null;
	}

	/** The subtitle, or null for none. */
	default String getSubtitle() {
		return null;
	}

	/** The mnemonic key code, or -1 for none. */
	default int getMnemonic() {
		return -1;
	}

	/** The name of the model the item shows, or null for none. */
	default String getModelName() {
		return null;
	}

	/** The colour of the text, or null for the default. */
	Color getForeground();

	/** The colour behind the text, or null for the default. */
	Color getBackground();

	/** The help text, or null for none. */
	default String getHelpText() {
		return null;
	}
}
