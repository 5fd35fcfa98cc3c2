/*
 * Handles a menu action by copying the owner model's current selection to Clipboard2 under a fixed
 * label, inside an edit session opened on that model. Nothing happens when there is no selection.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher2 implements ActionListener {
	final RichTextPopupMenu owner;
	private static final String label;

	static {
		char[] chars = "".toCharArray();
		int k = 0;
		if (chars.length > 0) do {
			int mask;
			switch (k % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 67;
					break;
			}
			chars[k] = (char) (chars[k] ^ (115 ^ mask));
			k++;
		} while (k < chars.length);
		label = new String(chars).intern();
	}

	ActionDispatcher2(RichTextPopupMenu owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.model.getSelection()==null) return;
		// The session starts only after the null check, so an action with no selection opens no
		// session; if put throws, finish is not reached.
		EditSession session = EditSession.start(owner.model);
		Clipboard2.put(owner.model.getSelection(), label);
		session.finish();
	}
}
