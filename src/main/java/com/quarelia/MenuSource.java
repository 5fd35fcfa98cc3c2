/*
 * An interface whose one method hands a Swing JMenu to its callers.
 */
package com.quarelia;

import javax.swing.JMenu;

public interface MenuSource {
	JMenu getMenu();
}
