package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class MenuSupport {

	/** The selected menu path up to and including the given element; empty when the element is not on it. */
	public static List<MenuElement> getVisiblePath(MenuElement element) {
		List<MenuElement> path = new ArrayList<MenuElement>();
		for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
			path.add(e);
			if (e == element) {
				return path;
			}
		}
		path.clear();
		return path;
	}
}
