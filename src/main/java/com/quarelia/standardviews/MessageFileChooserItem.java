/*
 * Shows a message dialog before the usual file chooser dialog. The two texts of that dialog come
 * from message keys that the static initialiser builds once per class load from a packed string.
 */
package com.quarelia.standardviews;

import com.quarelia.AcceptFilter;
import com.quarelia.Dialogs;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.LabeledFileChooserItem;
import com.quarelia.OptionValue;
import com.quarelia.util.Messages;

import java.awt.Component;

class MessageFileChooserItem extends LabeledFileChooserItem {

	final TileMenuButton menu;
	
	MessageFileChooserItem(TileMenuButton menu, Key2 fieldKey, OptionValue textKey, DataTable2 context, Component item,
			String fieldLabelCodeOrName, String fieldTooltipCodeOrEmpty, String validatorCodeOrNull,
			AcceptFilter nextEnabledAction) {
		super(fieldKey, textKey, context, item, fieldLabelCodeOrName, fieldTooltipCodeOrEmpty, validatorCodeOrNull,
				nextEnabledAction);
		this.menu = menu;
	}
	
	@Override
	protected void showFileDialog(Component parent) {
		// Both entries of the static array are passed through Messages.get before showing.
		final String[] messages2 = MessageFileChooserItem.messages;
		Dialogs.showMessage(parent, Messages.get(messages2[0]), Messages.get(messages2[1]));
		// The superclass dialog opens only after the message call returns.
		super.showFileDialog(parent);
	}

	private static final String[] messages;
	
	// Decodes the packed message keys.
	static {
		String[] messages3 = new String[2];
		int n = 0;
		String packed = "";
		int length = packed.length();
		char partLength = '\f';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			// The pre-increment skips the length character that precedes each part. Because offset
			// starts at -1, the first part begins at index 0.
			char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles through seven values by character position within the part. Each
				// character is XORed with 64 XOR that key.
				switch (index % 7) {
					case 0:
						key = 55;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 43;
						break;
					case 3:
						key = 96;
						break;
					case 4:
						key = 18;
						break;
					case 5:
						key = 90;
						break;
					default:
						key = 122;
						break;
				}
				chars[index] = (char) (chars[index] ^ (64 ^ key));
				index++;
			} while (index < chars.length);
			// Parts are interned and stored in order, and the array has room for two.
			messages3[n++] = new String(chars).intern();
			if ((offset += partLength) >= length) {
				break;
			}
			// The character right after each part gives the length of the next one.
			partLength = packed.charAt(offset);
		}
		messages = messages3;
	}
}
