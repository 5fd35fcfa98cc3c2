/*
 * Builds a triangle-arrow menu button whose popup is refilled by populate: the owner's helper
 * lists its actions, then a separator, then one text item whose clicks go to an
 * ActionPopupMenuListener built on this menu. Labels come from a static string table that is
 * filled once when the class loads.
 */
package com.quarelia;

import java.awt.Font;

import javax.swing.JMenuItem;

import com.quarelia.util.Messages;

class ActionPopupMenu extends TriangleMenuButton {

	private static final String[] STRINGS;

	final ActionMenuHost owner;


	ActionPopupMenu(ActionMenuHost owner, String title, String icon, ArrowStyle arrowStyle, Font font) {
		super(title, icon, arrowStyle, font);
		this.owner = owner;
	}

	@Override
	protected void populate() {
		// The helper's entries are added first, so the separator and the settings item come after
		// them at the end of the popup.
		owner.helper.fillMenu(getPopupMenu(), false, false);
		addSeparator();

		// The label is the message looked up under STRINGS[1], with STRINGS[0] appended as it
		// stands.
		JMenuItem settingsItem = new TextButton(Messages.get(STRINGS[1]) + STRINGS[0]);
		settingsItem.addActionListener(new ActionPopupMenuListener(this));
		add(settingsItem);
	}

	static {
		// decode the packed string table: length-prefixed chunks, each xor-masked
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 3;
		int index = -1;
		// Each chunk starts one past index. The first chunk's length is the preset 3. After that,
		// the character just past a chunk gives the next chunk's length, and ++index skips that
		// character, until index passes the table's end.
		if (packed.length() > 0) while (true) {
			char[] chs = packed.substring(++index, index + chunkLength).toCharArray();
			int dd = 0;
			do {
				int p;
				switch (dd % 7) {
					case 0:
						p = 115;
						break;
					case 1:
						p = 11;
						break;
					case 2:
						p = 89;
						break;
					case 3:
						p = 103;
						break;
					case 4:
						p = 24;
						break;
					case 5:
						p = 3;
						break;
					default:
						p = 124;
						break;
				}
				// Each char is xored with 102 ^ p, where p repeats every seven positions, so
				// position 7 uses the same mask as position 0.
				chs[dd] = (char) (chs[dd] ^ (102 ^ p));
				dd++;
			} while (dd < chs.length);

			strings[count++] = new String(chs).intern();
			if ((index += chunkLength) < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			break;
		}
		STRINGS = strings;
	}
}
