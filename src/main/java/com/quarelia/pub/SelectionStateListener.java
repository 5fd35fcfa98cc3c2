/*
 * Reacts to selection changes for items of a CacheMenuBuilder. Selecting marks the host's data
 * table as changed and refreshes the host's data, and updates the primary dialog item's text only
 * when a layout mode is set. Deselecting only updates that text. In both cases the owner's item
 * states are refreshed afterwards, except while the owner is updating, when the event is dropped
 * entirely.
 */
package com.quarelia.pub;

import com.quarelia.DialogItem;
import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionStateListener implements ItemListener {
	final CacheMenuBuilder owner;

	SelectionStateListener(CacheMenuBuilder owner) {
		this.owner = owner;
	}
	
	private static final String[] strings;
	
	// Decodes the packed string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 6;
		int position = -1;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 91;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 15;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 1;
						break;
				}
				chars[index] = (char) (chars[index] ^ (79 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= packedLength) break;
			chunkLength = packed.charAt(position);
		}
		strings = decoded;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		// The layout mode is read before the updating check; a mode of zero skips the dialog
		// update on selection.
		final int flag = DesktopAppPanelLayout.getLayoutMode();
		
		// Selection changes are ignored while the owner is updating.
		if (owner.updating) return;
		
		if (ie.getStateChange()==ItemEvent.SELECTED) {
			ViewSettings.markChanged(owner.host.getDataTable(), Messages.get(strings[0]));
			owner.host.refreshData();
			if (flag != 0) {
				DialogItem primaryDialogItem = owner.getPrimaryDialogItem();
				primaryDialogItem.update(Messages.get(strings[2]), Messages.get(strings[1]));
			}
		} else {
			DialogItem primaryDialogItem2 = owner.getPrimaryDialogItem();
			primaryDialogItem2.update(Messages.get(strings[2]), Messages.get(strings[1]));
		}
		// Runs after both selected and deselected events, so the owner's items match the new
		// state.
		owner.refreshItemStates();
	}
	
}
