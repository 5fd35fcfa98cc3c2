/*
 * Swing action listener bound to a filter row panel: each action event hands the stored DeviceRef
 * and the owning panel's parent toolbar to FieldFactory2.apply.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder16 implements ActionListener {

	final FilterRowPanel owner;
	final DeviceRef action;

	ActionForwarder16(final FilterRowPanel panel, final DeviceRef action) {
		this.owner = panel;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		FieldFactory2.apply(action, this.owner.parentPanel.toolbar);
	}

}
