/*
 * Copies the owner's model name to the clipboard with a fixed label when an action fires, wrapping
 * the copy in an edit session that is started before the copy and finished after it.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*package*/ class ActionRunner implements ActionListener {
	
	final RichTextPopupMenu owner;
	
	/*package*/ ActionRunner(RichTextPopupMenu owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent ev) {
		
		// Without a model name nothing is copied and no edit session is opened.
		if (owner.model.getName()==null) return;
		
		EditSession session = EditSession.start(owner.model);
		
		Clipboard2.copy(
			owner.model.getName(),
			label	
		);

		session.finish();	
	}
	
	private static final String label = decode("", 22);

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// Each char is XORed with the key and a mask chosen by its position modulo seven.
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0: return 26;
			case 1: return 107;
			case 2: return 2;
			case 3: return 37;
			case 4: return 105;
			case 5: return 115;
			default: return 96;
		}
	}
}
