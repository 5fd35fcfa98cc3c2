/*
 * Welcome screen action that builds a default canvas table editor, passes its source to
 * ProjectRegistry.ensure, opens the named item there, runs the editor as an undoable step on the
 * controller's canvas size dialog, and finally hides the dialog it was created with.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.DialogWindow;
import com.quarelia.ProjectRegistry;

import java.awt.event.ActionEvent;

 class WelcomeAction extends BaseAction {
	final String name;
	final DialogWindow dialog;
	final WelcomeScreen screen;

	WelcomeAction(WelcomeScreen category, String label, String name, DialogWindow dialog) {
		super(label);
		this.screen = category;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CanvasSizeDialog canvasSizeDialog = screen.controller.canvasSizeDialog;
		EditorFactory et = CanvasSizeDialog.createDefaultTable();
		 ProjectRegistry.ensure(
					et.getSource(),
					true);
		ProjectRegistry.get(et.getSource()).open(name, true, true, true, null, null);
		screen.controller.canvasSizeDialog.runUndoable(et);
		dialog.setShown(false);
	}
}
