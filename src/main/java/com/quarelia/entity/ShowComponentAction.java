/*
 * Action that, when triggered, opens the component given at construction in ComponentViewer.
 */
package com.quarelia.entity;

import com.quarelia.BaseAction;
import com.quarelia.ent.omniserver.ComponentViewer;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ShowComponentAction extends BaseAction {
	
	final Component owner;
	
	/**
	 * Both strings are passed unchanged to BaseAction.
	 */
	ShowComponentAction(String s1, String s2, Component owner) {
		super(s1, s2);
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentViewer.show(owner);
	}
	
}
