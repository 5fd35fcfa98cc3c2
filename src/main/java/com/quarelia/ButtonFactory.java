/*
 * Creates dialog buttons and four styled buttons that share one setup. Each gets its text, key and
 * label from the string table through Messages.lookup, a transparent unfocusable body with a
 * narrow margin, a listener tied to the given SettingsSink and the button, and a key binding. The
 * four factories differ only in table indices, listener class and key set. The static initializer
 * fills the table when the class loads, before any factory can run.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JButton;

import com.quarelia.pub.KeyBindings;
import com.quarelia.util.Messages;

public class ButtonFactory {

	/**
	 * A dialog button of the given DialogConstants colour: the OK colour gives the OK button, any other the Cancel
	 * button (the standard actions, with their labels).
	 */
	public static JButton createButton(Color color) {
		return new StyledLabel(DialogConstants.OK.equals(color) ? DialogConstants.OK_ACTION : DialogConstants.CANCEL_ACTION);
	}

	public static StyledButton createPrimaryButton(SettingsSink settingsSink) {
		// cls is the key given to setKeyAndLabel together with a looked-up label; the
		// constructor's false and 0.0F arguments are the same in all four factories.
		String cls = strings[8];
		StyledButton b = new StyledButton(Messages.lookup(strings[9]),
				strings[10], false,
				0.0F);
		b.setKeyAndLabel(cls,  Messages.lookup(strings[6]));
		// Non-opaque lets the parent's background show through, and setFocusable(false) keeps a
		// click from taking keyboard focus from other components.
		b.setOpaque(false);
		b.setFocusable(false);
		// Insets run top, left, bottom, right: one pixel above and below, two at the sides.
		b.setMargin(new Insets(1,2,1,2));
		// The listener gets both the sink and this button; each factory uses its own listener
		// class.
		b.addActionListener(new CheckBoxListener2(settingsSink,b));

		b.bindKeys(KeyBindings.INSTANCE.ctrlBKeys);
		
		return b;
	}

	
	public static StyledButton createSecondaryButton(SettingsSink settingsSink) {
		String cls = strings[0];

		StyledButton b = new StyledButton(Messages.lookup(strings[1]),
				strings[12], false,
				0.0F);
		b.setKeyAndLabel(cls, Messages.lookup(strings[7]));
		b.setOpaque(false);
		b.setFocusable(false);
		
		b.setMargin(new Insets(1,2,1,2));

		b.addActionListener(new CheckBoxListener5(settingsSink,b));

		b.bindKeys(KeyBindings.INSTANCE.ctrlIKeys);

		return b;
	}


	public static StyledButton createTertiaryButton(SettingsSink settingsSink) {
		String cls = strings[4];

		StyledButton b = new StyledButton(Messages.lookup(strings[15]),
				strings[2], false,
				0.0F);
		b.setKeyAndLabel(cls, Messages.lookup(strings[13]));
		b.setOpaque(false);
		b.setFocusable(false);
		b.setMargin(new Insets(1,2,1,2));

	
		b.addActionListener(new CheckBoxToggleListener3(settingsSink,b));
		
		b.bindKeys(KeyBindings.INSTANCE.ctrlUKeys);

		return b;
	}

	public static StyledButton createQuaternaryButton(SettingsSink settingsSink) {
		String cls = strings[11];

		StyledButton b = new StyledButton(Messages.lookup(strings[3]),
				strings[5], false,
				0.0F);
		b.setKeyAndLabel(cls, Messages.lookup(strings[14]));
		b.setOpaque(false);
		b.setFocusable(false);
		b.setMargin(new Insets(1,2,1,2));

	
		b.addActionListener(new CheckBoxToggleListener(settingsSink,b));

		b.bindKeys(KeyBindings.INSTANCE.ctrlGKeys);

		return b;
	}


	
	/**
	 * Sixteen entries, indexed directly by the factory methods and filled once by the static block
	 * below.
	 */
	private static final String[] strings;
	// Decodes the packed string table: two packed sources, each split into length-prefixed parts.
	static {
		String[] ss = new String[16];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 6;
		int index = -1;
		int key = 52;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			index++;
			// The first part of each source starts at index 0 with its length set beforehand;
			// every later part starts just after its length character.
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0: mask = 42;
					break;
				case 1: mask = 51;
					break;
				case 2: mask = 8;
					break;
				case 3: mask = 126;
					break;
				case 4: mask = 118;
					break;
				case 5: mask = 2;
					break;
				default: mask = 108;
					break;
				}
				// Every character is XORed with the source's key combined with a mask that cycles
				// every seven positions.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			ss[count++] = new String(chars).intern();
			// The character right after a part holds the next part's length; when the first source
			// runs out, the second is loaded with its own first length and key, and running out
			// again ends the loop.
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			partLength = 14;
			index = -1;
			key = 66;
		}
		strings = ss;
	}
}
