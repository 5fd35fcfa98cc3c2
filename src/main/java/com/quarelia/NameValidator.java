/*
 * Checks the text of a name field before an action goes ahead. perform rejects an empty name, or a
 * name the list already holds unless it is the edited item's own name ignoring case; a rejection
 * shows a dialog in the owner's context and returns false, and any other name returns true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import com.quarelia.util.Messages;

class NameValidator extends BaseAction2 {

	final JTextField nameField;
	final NamedItemList validator;
	final ViewTarget item;
	final ActionTarget2 owner;

	NameValidator(ActionBase parent, JTextField nameField, NamedItemList validator, ViewTarget item, ActionTarget2 owner) {
		super(parent);
		this.nameField = nameField;
		this.validator = validator;
		this.item = item;
		this.owner = owner;
	}

	@Override
	public boolean perform(ActionEvent e) {
		String error = null;
		if (nameField.getText().length() == 0)
			error = Messages.get(strings[1]);
		else if (validator.hasItem(nameField.getText())) {
			// A list hit that equals the item's current name, ignoring case, is the item itself,
			// so keeping or recasing its own name passes.
			if (!nameField.getText().equalsIgnoreCase(item.name))
				error = Messages.get(strings[2]);
		}
		if (error != null) {
			MessageDialogs.showMessage(owner.context, Messages.get(strings[0]), error);
			return false;
		}
		return true;
	}

	/**
	 * Index 0 is used as the dialog title and indexes 1 and 2 as the two error texts, all looked
	 * up through Messages.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		decodeStrings("", 12, 36, decoded, 0);
		strings = decoded;
	}

	// Chunks are XOR-masked; the first chunk's length is given, each later length precedes its chunk.
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int index) {
		int[] mask = { 122, 61, 40, 59, 3, 81, 75 };
		int length = firstLength;
		int pos = -1;
		if (blob.length() == 0) return index; else while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length())
				return index;
			length = blob.charAt(pos);
		}
	}
}
