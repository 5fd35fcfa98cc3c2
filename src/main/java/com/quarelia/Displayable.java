package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Something shown in a list or menu: its title and subtitle, small icon,
 * mnemonic, model name, colours and help text.
 */
public interface Displayable {

	Icon getSmallIcon();

	String getTitle();

	String getSubtitle();

	/** The mnemonic key code, or -1 for none. */
	int getMnemonic();

	String getModelName();

	/** The colour of the text, or null for the default. */
	Color getForeground();

	/** The colour behind the text, or null for the default. */
	Color getBackground();

	String getHelpText();
}
