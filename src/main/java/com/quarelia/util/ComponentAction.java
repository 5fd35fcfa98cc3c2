/*
 * Swing action that, whenever it fires, asks its Labelled2 owner to show its dialog; the stored
 * component plays no part in that.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class ComponentAction extends AbstractAction {
	

	ComponentAction(Labelled2 owner, JComponent component) {
		this.owner = owner;
		this.component = component;
	}

	final Labelled2 owner;
	final JComponent component;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.showDialog();
	}

}
