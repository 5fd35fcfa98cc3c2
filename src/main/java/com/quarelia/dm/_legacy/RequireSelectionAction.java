/*
 * Action step that stops when the dialog's content panel has an empty selection. In that case it
 * shows an information message over the dialog, looked up through Messages by the key in message,
 * and returns false. With at least one selected item it returns true.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

class RequireSelectionAction extends BaseAction2 {

	RequireSelectionAction(final BaseAction2 next, final SelectionDialog target) {
		super(next);
		this.panel = target;
	}

	final SelectionDialog panel;

	@Override
	public boolean perform(final ActionEvent actionEvent) {
		if (panel.contentPanel.getSelection().size()==0) {
			Dialogs.showInformation(panel, Messages.get(message));
			return false;
		}
		
		return true;
	}
	
 /**
  * Message key passed to Messages.get; set once in the static block below.
  */
 private static final String message;

 static {
	// Decodes the encoded message key.
	char[] chars = "".toCharArray();
	int i = 0;
	if (chars.length > 0) do {
		int mask;
		switch (i % 7) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 34;
				break;
			case 3:
				mask = 109;
				break;
			case 4:
				mask = 88;
				break;
			case 5:
				mask = 62;
				break;
			default:
				mask = 83;
				break;
		}
		chars[i] = (char) (chars[i] ^ (27 ^ mask));
		i++;
	} while (i < chars.length);
	message = new String(chars).intern();
 }

 
}
