/*
 * Syncs a document panel's view: with no editor it does nothing; otherwise it sets the view
 * holder's availability and enabled state from the workspace settings and copies the panel's text
 * into the editor.
 */
package com.quarelia.pub;

import com.quarelia.DocumentViewPanel;

class RefreshTask3 implements Runnable {

	final DocumentPanel panel;

	RefreshTask3(DocumentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		DocumentViewPanel view = panel.getEditor();
		if (view == null) {
			return;
		}
		
		boolean isavailable = panel.getModel().getWorkspace().getSettings().isAvailable();
		panel.viewHolder.setAvailable(isavailable);
		panel.viewHolder.setEnabled(isavailable);
		
		String text = panel.getText();
		view.getSelectionModel().setText(text);
	}

}
