/*
 * An action listener that refreshes the given application context through Flags4 each time it
 * fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


class RefreshListener8 implements ActionListener {

	final AppContext2 model;

	RefreshListener8(AppContext2 model) {
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Flags4.refresh(model);
	}
}
