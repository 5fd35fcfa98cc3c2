package com.quarelia;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Hears the buttons and check boxes of a {@link ValueChooser}: a change of one applies the value that the chooser's
 * controls show.
 */
class TileRequest implements ItemListener {
	final ValueChooser<?> owner;

	TileRequest(ValueChooser<?> owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		ValueChooser.applyCurrent(owner, e.getSource() instanceof Component ? (Component) e.getSource() : null);
	}
}
