
package com.quarelia;

import javax.swing.JTextPane;

/**
 * A menu button of a text pane's toolbar that opens the menu of its items ({@link MenuButton}, whose
 * {@link #populateMenu} the subclasses fill).
 */
public class PopupMenuAction<T extends JTextPane & ActionItem2> extends MenuButton<T> {

	public PopupMenuAction(String text, String iconFileName, boolean enabled, float scale) {
		super(text, iconFileName, enabled, scale);
	}

	/** Sets the label, and the key that becomes the button's action command (see {@link #setKeyAndLabel}). */
	public void setProperty(String key, String label) {
		setKeyAndLabel(key, label);
	}
}
