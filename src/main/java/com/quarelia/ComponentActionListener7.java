/*
 * Keeps a component and an editor factory and, on each action, passes both to
 * SelectionDialogs.showDialog with both boolean flags set to true.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.EditorFactory;

class ComponentActionListener7 implements ActionListener {

	final Component component;

	final EditorFactory action;

	final ContextMenu2 owner;

	ComponentActionListener7(ContextMenu2 owner, Component component, EditorFactory action1) {
		this.owner = owner;

		this.component = component;
		this.action = action1;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelectionDialogs.showDialog(component, action, true, true);
	}
}
