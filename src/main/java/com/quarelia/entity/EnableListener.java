package com.quarelia.entity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Switches the item of a toggleable panel on (its enable button; {@link ValueChangeListener} switches it off). */
class EnableListener implements ActionListener {

	final AbstractToggleablePanel<?> target;

	EnableListener(final AbstractToggleablePanel<?> panel) {
		this.target = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		this.target.enable();
	}
}
