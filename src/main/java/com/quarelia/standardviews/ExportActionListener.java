/*
 * Handles an action event by sending the source view's model and panel key, together with the
 * constant 1, through the shared StandardViews3.bindingAction.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {
	final ViewSettingsPanel2 owner;
	final AlertsPanelView source;
	ExportActionListener(ViewSettingsPanel2 owner, AlertsPanelView source) {
		this.owner = owner;
		this.source = source;
	}
	@Override
	public void actionPerformed(final ActionEvent ae) {
		StandardViews3.bindingAction.send(source.getModel(), source.getPanelKey(), 1);		
	}
}
