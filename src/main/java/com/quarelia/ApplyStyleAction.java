/*
 * Action listener that, on every action event, asks its owning ThemeChooserPanel to apply its
 * style to an ancestor component.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyStyleAction implements ActionListener {
	
	final ThemeChooserPanel owner;
	
	ApplyStyleAction(ThemeChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.applyStyleToAncestor();
	}

}
