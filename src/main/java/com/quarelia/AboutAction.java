/*
 * Swing action that, when fired, reads the current name from FieldEditorPanel and the root frame,
 * then can show a message if any modal window is active, show the about dialog if the root frame
 * is an ActionContext, and finally report a label through ErrorReporter2. Its label texts are
 * built once, at class load, into a static table.
 */
package com.quarelia;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.quarelia.pub.AboutDialog;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.PrefixedAction;

class AboutAction extends PrefixedAction {
	/**
	 * Three entries set by the static initializer: entries 0 and 2 are passed to Messages.get, and
	 * entry 1 goes to ErrorReporter2.report.
	 */
	private static final String[] labels;
	
	final DateFormatPanel parent;
	
	AboutAction(DateFormatPanel target, String text)
	{
		super(text);
		this.parent = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		final String appName = FieldEditorPanel.getCurrentName();
		final Frame appFrame = JOptionPane.getRootFrame();
		
		// Each early return fires only when appName is null, so with a non-null name one call can
		// show the message, show the dialog and still reach the report.
		if (WindowPositioner.isModalActiveAny()) {
			MessageDialogs.showMessage(parent, com.quarelia.util.Messages.get(labels[0]), com.quarelia.util.Messages.get(labels[2]));
			if (appName == null) return;
		}
		if (appFrame instanceof ActionContext) {
			AboutDialog.showDialog();
			if (appName == null) return;
		}
		ErrorReporter2.report((Object) labels[1]);
	}
	static {
		// Decodes the obfuscated label texts; each chunk's length precedes it.
		String[] strings = new String[3];
		// cursor counts the filled slots of strings, and seed holds the length of the next chunk,
		// which is read from the char just before that chunk.
		int cursor = 0;
		String text = "";
		int count = text.length();
		int seed = 17;
		int pos = -1;
		if (text.length() > 0) while (true) {
			pos++;
			char[] chars = text.substring(pos, pos + seed).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 15;
					break;
				case 4:
					key = 119;
					break;
				case 5:
					key = 73;
					break;
				default:
					key = 91;
					break;
				}
				// Each char is XORed with 87 ^ key, where key cycles through seven values by the
				// char's position within its chunk.
				chars[index] = (char) (chars[index] ^ (87 ^ key));
				index++;
			} while (index < chars.length);
			strings[cursor++] = new String(chars).intern();
			pos += seed;
			if (pos >= count) {
				break;
			}
			seed = text.charAt(pos);
		}
		labels = strings;
	}
	
}
