/*
 * Handles a menu action. It creates the owner's ResultDialog for the canvas once, keeps it hidden
 * and stores it on the owner for reuse, then calls confirm on it. Any exception, from creating the
 * dialog or from confirm, is shown against the canvas through ErrorInfo.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ErrorInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadAction implements ActionListener {
	final ChartCanvas source;
	final ViewContextMenu owner;

	LoadAction(ViewContextMenu owner, ChartCanvas source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Prepare the dialog if necessary
			try {
				if (owner.dialog == null) {
					owner.dialog = ResultDialog.create(this.source);
					owner.dialog.setVisible(false);
				}
			} catch (Exception ex) {
				throw ex;
			}

			owner.dialog.confirm();

		} catch (Exception ex) {
			ErrorInfo.show(this.source, ex);
		}
	}
}
