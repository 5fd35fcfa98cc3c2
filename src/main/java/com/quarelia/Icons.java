package com.quarelia;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Icons of the look and feel that the dialogs show.
 */
public final class Icons {

	/** The look and feel's information icon. */
	public static final Icon INFORMATION = UIManager.getIcon("OptionPane.informationIcon");

	private Icons() {
	}
}
