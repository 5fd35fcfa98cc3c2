package com.quarelia.pub;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A button menu shown as an entry of a menu: each time it opens, the button
 * menu is rebuilt and its entries are shown here.
 */
class ButtonMenu extends JMenu implements MenuListener {

	final BaseMenu owner;

	ButtonMenu(final BaseMenu owner, final String text, final Icon icon) {
		super(text);
		this.owner = owner;
		setIcon(icon);
		addMenuListener(this);
	}

	@Override
	public void menuSelected(final MenuEvent e) {
		owner.rebuild();
		removeAll();
		for (final Component component : owner.popup.getComponents()) {
			add(component);
		}
	}

	@Override
	public void menuDeselected(final MenuEvent e) {
	}

	@Override
	public void menuCanceled(final MenuEvent e) {
	}
}
