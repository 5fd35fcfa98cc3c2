package com.quarelia.bean;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionEvent;

class LoginAction extends BaseAction2 {

	final PasswordPanel owner;
	
	LoginAction(PasswordPanel owner, BaseAction2 copy) {
		super(copy);
		this.owner = owner;
	}

	@Override
	public boolean perform(ActionEvent e) {
		if (owner.required && owner.value!=null) {
			String password = new String(owner.passwordField.getPassword());
			try {
				if (ValueUtils.equalObjects(owner.encoder.transform(password), owner.value)==false) {
					Dialogs.showMessage(owner, Messages.getString(strings[1]), Messages.getString(strings[0]));
					return false;
					}
			} catch (Exception ex) {
				return false;
				}
			}
		String password = new String(owner.confirmField.getPassword());
		String hint = new String(owner.hintField.getPassword());
		if (ValueUtils.equalObjects(password, hint)==false) {
			Dialogs.showMessage(owner, Messages.getString(strings[2]), Messages.getString(strings[3]));
			return false;
			}
		return true;
	}

	private static final String[] strings;

	// Decodes the string table in two segments with different keys.
	static {
		String[] table = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001f';
		int pos = -1;
		if (dataLength == 0) strings = table; else
		outer:
		while (true) {
			int key = 54;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int segment = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				if (chars.length > 0) do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 12;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 13;
						break;
					case 3:
						mask = 120;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 109;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				if (segment == 0) {
					if ((pos += chunkLength) >= dataLength) {
						strings = table;
						break outer;
					}
					chunkLength = data.charAt(pos);
				} else {
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = ""
							.length();
					chunkLength = '\u0005';
					pos = -1;
				}
				key = 27;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				segment = 0;
			}
		}
	}
}
