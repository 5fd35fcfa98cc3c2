/*
 * On an action event, shows a message dialog for the target builder's model, with two dialog texts
 * looked up from resource keys that the static block builds when the class loads.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.Messages;

class ConfirmActionListener2 implements ActionListener {
	final SettingMenuBuilder target;

	ConfirmActionListener2(SettingMenuBuilder property) {
		this.target = property;
	}

	/**
	 * Two slots, filled in segment order by the static block and both read by actionPerformed.
	 */
	private static final String[] resourceKeys;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first segment's length is fixed here; each later segment's length is read from
		// the character right after the previous segment, and the offset then steps past that
		// length character.
		char segmentLength = '\u0019';
		int offset = -1;
		// Each decoded segment takes the next array slot, so the packed text must hold no more
		// than two segments.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			// each character is XORed with a fixed key and a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 115;
						break;
					case 1 :
						mask = 77;
						break;
					case 2 :
						mask = 78;
						break;
					case 3 :
						mask = 118;
						break;
					case 4 :
						mask = 100;
						break;
					case 5 :
						mask = 100;
						break;
					default :
						mask = 89;
						break;
				}
				// The mask cycles with a period of seven, so index 7 reuses the mask of index 0,
				// combined with 113.
				chars[index] = (char) (chars[index] ^ (113 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		resourceKeys = decoded;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext2 model = target.model;
		String[] keys = resourceKeys;
		MessageDialogs.showMessage(model, Messages.dialogText(keys[0]), Messages.dialogText(keys[1]));
	}
}
