/*
 * Opens the selection dialog whenever an action fires. It passes along the host component, editor
 * factory and cell decorator captured at construction, so every action reuses the same three
 * objects.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener6 implements ActionListener {

	final Component host;
	final com.quarelia.pub.EditorFactory factory;
	final CellDecorator decoration;

	ComponentActionListener6(
			Component host,
			com.quarelia.pub.EditorFactory setupField1,
			CellDecorator decoration) {
		this.host = host;
		this.factory = setupField1;
		this.decoration = decoration;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelectionDialogs.show(
				this.host,
				this.factory,
				this.decoration);
	}
}
