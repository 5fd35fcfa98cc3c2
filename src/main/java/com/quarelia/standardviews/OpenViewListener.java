/*
 * Action handler that, on any event, asks the shared StandardViewPanel3 instance to open the held
 * view's model under its view id, passing the constant 2.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenViewListener implements ActionListener {
	final AlertsPanelView view;
	final ViewSettingsPanel2 owner;
	
	
	OpenViewListener(ViewSettingsPanel2 owner, AlertsPanelView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		StandardViewPanel3.INSTANCE.openView(view.getModel(), view.getViewId(), 2);
	}
	
}
