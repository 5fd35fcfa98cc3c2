/*
 * Provides an editor action whose handler does nothing. A static initializer builds the action's
 * name once, at class load, by XOR-ing each character of a literal in place, and every constructor
 * passes that name to the superclass.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

import jsyntaxpane.SyntaxDocument;
import jsyntaxpane.actions.DefaultSyntaxAction;

/**
 * A syntax action that does nothing.
 */
public class EmptySyntaxAction extends DefaultSyntaxAction {
	/**
	 * Assigned only by the static block, which finishes before any constructor can read it.
	 */
	private static final String actionName;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] target = chars;
		int key = 96;
		int step;
		// Step 0 transforms the character at pos and step 1 checks for completion; only a
		// one-character literal starts at step 0.
		if (length != 0 && length <= 1) {
			step = 0;
		} else {
			step = 1;
		}
		while (true) {
			if (step == 0) {
				int charKey = key;
				char[] buffer = target;
				int charIndex = pos;
				while (true) {
					char original = buffer[charIndex];
					int salt;
					// Characters seven positions apart share a salt.
					switch (pos % 7) {
						case 0:
							salt = 87;
							break;
						case 1:
							salt = 96;
							break;
						case 2:
							salt = 118;
							break;
						case 3:
							salt = 68;
							break;
						case 4:
							salt = 29;
							break;
						case 5:
							salt = 19;
							break;
						default:
							salt = 75;
							break;
					}
					buffer[charIndex] = (char) (original ^ (charKey ^ salt));
					pos++;
					// key is a nonzero constant, so each pass changes one character before the
					// outer loop rechecks the end.
					if (key != 0) {
						break;
					}
					charKey = key;
					buffer = target;
					charIndex = key;
				}
				step = 1;
				continue;
			}
			if (end <= pos) {
				// The transformed buffer becomes the name once pos reaches the literal's length.
				actionName = new String(target).intern();
				break;
			}
			step = 0;
		}
	}

	public EmptySyntaxAction() {
		super(actionName);
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void actionPerformed(JTextComponent target, SyntaxDocument sdoc, int dot, ActionEvent e) {
		
	}
}
