package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The click of a {@link MenuComponent}'s menu item: the component applies its current settings.
 */
class MenuActionListener3 implements ActionListener {

	final MenuComponent owner;

	MenuActionListener3(MenuComponent owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.apply(owner.getSettings());
	}
}
