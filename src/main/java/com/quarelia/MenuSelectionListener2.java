/*
 * On each menu selection change, clears and repaints MenuItems from the last recorded path that
 * are missing from the new selected path, then records the new path for the next event.
 */
package com.quarelia;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ArrayUtils2;

class MenuSelectionListener2 implements ChangeListener {

	@Override
	public void stateChanged(ChangeEvent evt) {
		int[] array = MenuBase.getSharedCounts();
		MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
		// menuPath is null until the first event, so nothing is cleared on that event.
		if (MenuItem.menuPath != null) {
			for (MenuElement menuElement : MenuItem.menuPath) {
				if (!ArrayUtils2.contains(selectedPath, menuElement) && (menuElement instanceof MenuItem)) {
					((MenuItem) menuElement).setSelected(false);
					((MenuItem) menuElement).repaint();
				}
				if ((array != null)) {
					break;
				}
			}
		}
		MenuItem.menuPath = selectedPath;
	}
}
