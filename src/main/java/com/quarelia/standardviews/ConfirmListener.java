/*
 * Closes the link options dialog on confirmation, but only when dialog.validateInput() succeeds;
 * otherwise the dialog stays open and nothing is changed.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {

		final LinkOptionsDialog dialog;

		ConfirmListener(LinkOptionsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			boolean valid = dialog.validateInput();
			if (valid) {
				dialog.applyChanges();
				// The flag is set after applyChanges and before dispose, so callers that read it
				// once the dialog closes see that changes were applied.
				dialog.modified = true;
				dialog.dispose();
			}
		}

	}
