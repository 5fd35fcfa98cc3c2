/*
 * A menu action whose item is a text button drawn in the highlight colour and wired to a
 * RefreshListener2 that holds this action, available only while Features.active is enabled.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.Features;
import com.quarelia.TextButton;
import com.quarelia.util.Palette;

import javax.swing.JMenuItem;

class ColoredMenuEntry extends AbstractMenuAction {

	ColoredMenuEntry(String k, String l) {
		super(k, l);
	}

	@Override
	protected JMenuItem buildItem(String k) {
		final JMenuItem menuItem = new TextButton(k);
		menuItem.setForeground(Palette.highlight);
		menuItem.addActionListener(new RefreshListener2(this));
		return menuItem;
	}

	@Override
	protected boolean isAvailable() {
		return Features.active.isEnabled();
	}
}
