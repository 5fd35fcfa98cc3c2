/*
 * Starts the toolbar's format source when an action fires, and passes any Exception from start to
 * ErrorReporter2 with the editor pane instead of letting it leave actionPerformed.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

	final RichTextToolbar owner;
	/**
	 * Set once at class load and used only as the first argument to the error report.
	 */
	private static final String errorContext;

	// Decode the packed string
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int key;
			switch (j % 7) {
				case 0: key = 65; break;
				case 1: key = 70; break;
				case 2: key = 86; break;
				case 3: key = 34; break;
				case 4: key = 75; break;
				case 5: key = 114; break;
				default: key = 104; break;
			}
			chars[j] = (char) (chars[j] ^ (112 ^ key));
			j++;
		} while (j < chars.length);
		errorContext = new String(chars).intern();
	}
	
	RunActionListener(RichTextToolbar varOwner) {
		owner = varOwner;
	}
	
	@Override
	public void actionPerformed(ActionEvent _event) {
		// With no format source set, the action does nothing.
		if (owner.getFormatSource()!=null) {
			try {
				owner.getFormatSource().start();
			} catch (Exception t) {
				ErrorReporter2.report(errorContext, t, owner.getEditorPane());
			}			
		}
	}
	
}
