/*
 * Closes a dialog in response to an action, but only after two checks: the form panel must report
 * itself valid, and the target window must not be busy. An invalid form shows a message over the
 * dialog and leaves it open, while a busy target makes the action return silently with the dialog
 * still shown.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.Messages;
import javax.swing.JDialog;

class DialogCloseListener2 implements ActionListener {

	final DataSourceFormPanel validator;
	final JDialog dialog;
	final ClosableFrame target;
	/**
	 * Filled once when the class loads; actionPerformed reads entries 0 and 1 as message keys.
	 */
	private static final String[] strings;

	// Decode the packed strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		int chunkLength = ']';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0: key = 59; break;
					case 1: key = 84; break;
					case 2: key = 102; break;
					case 3: key = 26; break;
					case 4: key = 123; break;
					case 5: key = 124; break;
					default: key = 74; break;
				}
				chars[j] = (char) (chars[j] ^ (4 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	DialogCloseListener2(DataSourceFormPanel varValidator, JDialog varDialog, ClosableFrame varTarget) {
		validator = varValidator;
		dialog = varDialog;
		target = varTarget;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Check it is valid first
		if (!validator.isValid()) {
			DialogHelper.showMessage(dialog, Messages.get(strings[1]), FormUtil.format(Messages.get(strings[0])));
			return;
		}

		// Check the target window is not busy
		if (FormUtil.isBusy(target)) return;

		// All OK, so close the dialog
		dialog.setVisible(false);

		// Only reached after the dialog is hidden; the new object receives this listener and the
		// target, and no reference to it is kept.
		new LookupFieldExtension(this, target, null, false, true, false, ActionType3.CLASSIC);
	}
}
