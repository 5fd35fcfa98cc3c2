/*
 * Action handler that asks the owning ObjectPicker for a Bean through pasteFromClipboard and, if
 * one comes back, opens the picker's editor for it under a localized title. The title key is built
 * once in the static initializer.
 */
package com.quarelia.bean;

import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectActionListener implements ActionListener {

	final ObjectPicker owner;
	
	SelectActionListener(ObjectPicker owner) {
		this.owner = owner;
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		Bean bean = owner.pasteFromClipboard(owner);
		// A null result means no bean was obtained, so no editor opens.
		if (bean == null) {
			return;
		}
		owner.showEditor(owner, Messages.get(dialogTitle), bean);
	}

	
	private static final String dialogTitle;
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is masked with the key 82 and a seven-value pattern
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:		mask = 90;	break;
				case 1:		mask = 36;	break;
				case 2:		mask = 57;	break;
				case 3:		mask = 124;	break;
				case 4:		mask = 47;	break;
				case 5:		mask = 71;	break;
				default:	mask = 94;	break;
			}
			chars[index] = (char) (chars[index] ^ (82 ^ mask));
			index++;
		} while (index < chars.length);
		dialogTitle = new String(chars).intern();
	}

}
