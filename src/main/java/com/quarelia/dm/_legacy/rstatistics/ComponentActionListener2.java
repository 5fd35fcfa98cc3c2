/*
 * Opens the connection options panel for the stored component each time an action event arrives;
 * the event itself is not read.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.datamodel.ConnectionOptionsPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener2 implements ActionListener {
	
	final RStatisticsMenu owner;
	final Component component;
	

	ComponentActionListener2(RStatisticsMenu owner, Component component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ConnectionOptionsPanel.show(component);
	}
	
}
