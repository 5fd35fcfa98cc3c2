/*
 * Relays an action event to the shared selection manager, passing along the component, table model
 * and index that were fixed when the listener was built.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener5 implements ActionListener {

	final Component component;
	final DataTable2 model;
	final int index;

	ComponentActionListener5(Component component, DataTable2 model, int index) {
		this.component = component;
		this.model = model;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		com.quarelia.standardviews.SelectionManager.instance.activate(component, model, index);
	}
}
