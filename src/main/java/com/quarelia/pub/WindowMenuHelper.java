package com.quarelia.pub;

import javax.swing.JMenuItem;

public class WindowMenuHelper {

	private final MinorWindow window;
	private final WindowMenu menu;
	
	WindowMenuHelper(MinorWindow window) {
		this.window = window;
		this.menu = new WindowMenu(window.getOwnerView());
	}
	public void refresh() {
		menu.rebuild();
	}
	public void updateEnabled() {
		menu.update();
		menu.restrictedItem.setEnabled(window.getEnvironment().universe==0 || window.getEnvironment().universe==5);
		menu.standardItem.setEnabled(window.getEnvironment().universe!=5);
	}
	public JMenuItem getMenuItem() {
		return menu.menuItem;
	}
	/** Lets the window's menu go when the window's menus are disposed: its items are removed. */
	public void release() {
		menu.menuItem.removeAll();
	}
}
