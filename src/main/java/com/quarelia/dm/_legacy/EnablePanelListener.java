/*
 * On any action event, marks the given connector node active; the event itself is never inspected.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnablePanelListener implements ActionListener {

	final ConnectorNode node;

	EnablePanelListener(ConnectorNode node) {
		this.node = node;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.node.setActive(true);
	}
}
