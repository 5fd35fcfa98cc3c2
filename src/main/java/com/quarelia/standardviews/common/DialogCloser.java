/*
 * Action listener that hides its zoom popup window whenever the action fires.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloser implements ActionListener {

	final ZoomPopupWindow dialog;

	DialogCloser(ZoomPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
	}

}
