/*
 * Hides the given LicenseDialog by calling setVisible(false) whenever an action event arrives; the
 * event itself is ignored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener3 implements ActionListener {

    final LicenseDialog dialog;

    DialogCloseListener3(LicenseDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.dialog.setVisible(false);
	}

}
