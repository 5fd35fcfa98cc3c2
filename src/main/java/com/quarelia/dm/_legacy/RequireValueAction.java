/*
 * Action step that stops while the text search panel has no result. A null result shows an
 * information message, looked up by the message key, over the given parent component and returns
 * false; any non-null result returns true.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;

class RequireValueAction extends BaseAction2 {

	RequireValueAction(final BaseAction2 next, final TextSearchPanel sp, final Component parent) {
		super(next);
		selector = sp;
		this.parent = parent;
	}
	
	/**
	 * The panel that is checked and the parent are held separately, so the message can appear over
	 * a component other than the panel.
	 */
	final TextSearchPanel selector;
	final Component parent;

	@Override
	public boolean perform(final ActionEvent actionEvent) {
		if (selector.getResult()==null) {
			final String str = Messages.get(message);
			Dialogs.showInformation(parent, str);
			return false;
		}
		
		return true;
	}

	/**
	 * Message key passed to Messages.get on each failed check; set once at class load.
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
					mask = 68;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ (107 ^ mask));
			i++;
		} while (i < chars.length);
		message = new String(chars).intern();
	}
	
}
