/*
 * Disables the dialog's edit and properties buttons each time the dialog is shown, so both start
 * off on every showing.
 */
package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ButtonEnablerOnShow extends ComponentAdapter {
	final HierarchyEditorDialog dialog;

	ButtonEnablerOnShow(HierarchyEditorDialog hierarchyEditorDialog) {
		dialog = hierarchyEditorDialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
	  this.dialog.editButton.setEnabled(false);
	  this.dialog.propertiesButton.setEnabled(false);
	}
}
