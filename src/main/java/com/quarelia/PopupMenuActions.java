/*
 * Extends a popup-menu builder so that choosing a generated item looks up a copy of the matching
 * named item in the document's settings and runs it as a query. After the base rebuild, three
 * fixed items are added below a separator, and two of them are enabled only while the document's
 * preferences are enabled. Labels come from Messages through a string table that the static
 * initializer fills once.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;

final class PopupMenuActions extends PopupMenuBuilder implements ActionListener {

	private static final int[] STRING_MASK = {61, 113, 95, 43, 46, 96, 29};

	private static final String[] stringTable;

	// decode the encrypted string table
	static {
		// The array must hold every entry from both calls; the second call starts writing at the
		// count the first one returns.
		String[] table = new String[5];
		int count = decodeStrings(table, 0, "", 14, 76);
		decodeStrings(table, count, "", 32, 38);
		stringTable = table;
	}

	private static int decodeStrings(String[] out, int count, String data, int chunkLength, int key) {
		int length = data.length();
		int pos = -1;
		// Chunks are length-prefixed: the first length is passed in, and each later length is the
		// character right after the previous chunk, which pos++ then skips.
		if (length == 0) return count;
		while (true) {
			pos++;
			out[count++] = decodeString(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = data.charAt(pos);
		}
	}

	private static String decodeString(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			// Each character is XORed with the key combined with a mask value that repeats every 7
			// positions.
			chars[i] = (char) (chars[i] ^ (key ^ STRING_MASK[i % 7]));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	final DocumentMenu owner;
	
	private final JMenuItem primaryMenuItem = new JMenuItem(Messages.get(stringTable[3]));
	
	private final JMenuItem secondaryMenuItem = new JMenuItem(Messages.get(stringTable[2]));
	
	private final JMenuItem tertiaryMenuItem = new JMenuItem(Messages.get(stringTable[1]));

	PopupMenuActions(DocumentMenu owner) {
		this.owner=owner;
		primaryMenuItem.addActionListener(new CommandActionListener(this));
		secondaryMenuItem.addActionListener(new SecondaryActionListener(this));
		tertiaryMenuItem.addActionListener(new TertiaryActionListener(this));
	}
	
	@Override
	protected JMenuItem createItem(final String label) {
		JMenuItem menuItem = new WheelMenuItem(Messages.format(stringTable[0],new Object[]{label})+stringTable[4]);
		menuItem.addActionListener(this);
		return menuItem;
	}

	public void actionPerformed(ActionEvent e) {
		// The inherited getKey maps the clicked item back to the name used for the lookup.
		ViewTarget lookupAction = NamedItemList.get(owner.document.getSettings(), true).getItemCopyByName(getKey((JMenuItem) e.getSource()));
		QueryActions.runQuery(owner.document,lookupAction);
	}

	@Override public void rebuild(JPopupMenu menu, DataTable2 context) {
		super.rebuild(menu,context);
		menu.addSeparator();
		menu.add(primaryMenuItem);
		menu.add(secondaryMenuItem);
		menu.add(tertiaryMenuItem);
		// These states are reset on each rebuild, so they follow any preference change made
		// between popups.
		secondaryMenuItem.setEnabled(owner.document.getPreferences().isEnabled());
		tertiaryMenuItem.setEnabled(owner.document.getPreferences().isEnabled());
	}
	
}
