/*
 * Closes a dialog when an action fires, first storing the target action on the dialog through a
 * weak reference so the dialog does not keep it reachable.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

class DialogCloseListener4 implements ActionListener {
	
	final DialogConstants dialog;
	final BaseAction2 target;

	DialogCloseListener4(DialogConstants dialog, BaseAction2 target) {
		this.dialog = dialog;
		this.target = target;
	}

	public void actionPerformed(ActionEvent evt) {
		dialog.closedActionRef = new WeakReference(target);
		dialog.setVisible(false);
		dialog.dispose();
	}
}
