package com.quarelia;

import javax.swing.JMenu;

public class MenuUtil {

	/** Sets the text that the menu shows as its title. */
	public static void setTitle(JMenu menu, String title) {
		menu.setText(title);
	}
}
