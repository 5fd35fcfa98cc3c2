/*
 * Listener that, on any action event, passes its stored project, registry, descriptor and class
 * node to ProjectActions.loadFromDescriptor. It ignores the event itself, so every firing repeats
 * the same load.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.ActionDescriptor;
import com.quarelia.pub.AppContext2;

class ActionDispatcher implements ActionListener {
	
	final ProjectRegistry model;
	final AppContext2 project;
	/**
	 * The controller that created this listener; actionPerformed never reads it.
	 */
	final ContextMenuController2 owner;
	final ActionDescriptor dialog;
	final ClassNode options;
	
	ActionDispatcher(ContextMenuController2 owner, AppContext2 project, ProjectRegistry model, ActionDescriptor dialog, ClassNode options) {
		this.owner = owner;
		this.project = project;
		this.model = model;
		this.dialog = dialog;
		this.options = options;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProjectActions.loadFromDescriptor(project, model, dialog, options);
	}
}
