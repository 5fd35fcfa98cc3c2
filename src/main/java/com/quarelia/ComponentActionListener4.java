/*
 * Action listener that, on any action event, opens SelectionDialogs.showDialog for the component,
 * editor factory and cell decorator given to its constructor.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener4 implements ActionListener {

	final ContextMenu2 outer;
	final Component component;
	final EditorFactory target;
	final CellDecorator item;

	ComponentActionListener4(ContextMenu2 outer, Component component, EditorFactory target, CellDecorator item) {
		this.outer = outer;
		this.component = component;
		this.target = target;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event is not read, so every firing shows the same dialog inputs.
		SelectionDialogs.showDialog(component, target, item);
	}
}
