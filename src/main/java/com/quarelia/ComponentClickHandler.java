/*
 * Action listener that shows AboutDialog system info for its ClickSource, which must be an AWT
 * Component because it is cast before the call.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.AboutDialog;

class ComponentClickHandler implements ActionListener {
	
	final ClickSource target;
	
	ComponentClickHandler(ClickSource component) {
		this.target = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AboutDialog.showSystemInfo((Component)target);
	}
}
