/*
 * Reacts to a toggle in the cache menu by switching the host's default string and updating the
 * texts of the secondary dialog item. It does nothing while the panel reports it is updating.
 * Every other event ends by asking the panel to refresh its item states. Message keys come from
 * the keys table that the static block fills once.
 */
package com.quarelia.pub;

import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateToggleListener implements ItemListener {
	
	final CacheMenuBuilder panel;
	
	/**
	 * Three message keys: index 0 gives the default string set on selection, and indexes 1 and 2
	 * give the secondary item's texts.
	 */
	private static final String[] keys = new String[3];

	static {
		unpack("", 6, 63, keys, 0);
	}

	ItemStateToggleListener(CacheMenuBuilder panel) {
		this.panel = panel;
	}

	// Splits a packed constant into its segments and decodes each one; returns the next free index.
	private static int unpack(String packed, int firstLength, int seed, String[] out, int start) {
		int index = start;
		int length = firstLength;
		int pos = 0;
		if (packed.length() == 0) return index;
		while(true) {
			out[index++] = decode(packed.substring(pos, pos + length), seed);
			pos += length;
			if(pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	// Undoes the XOR obfuscation of a string constant.
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch(i % 7) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 114;
					break;
				case 4:
					key = 49;
					break;
				case 5:
					key = 42;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The layout mode is read before the updating check; a nonzero mode also updates the
		// dialog texts on selection.
		int showPopup = DesktopAppPanelLayout.getLayoutMode();
		
		// Ignore changes made while the item states are being updated.
		if(panel.updating) return;

		if(e.getStateChange() == ItemEvent.SELECTED) {
			ViewSettings.setDefaultString(panel.host.getContext(), Messages.getString(keys[0]));
			
			panel.host.refresh();
			
			if(showPopup != 0) {
				panel.getSecondaryDialogItem().setTexts(Messages.getString(keys[1]), Messages.getString(keys[2]));
			}
			
		} else {
			// Deselection always resets the secondary item texts, whatever the layout mode.
			panel.getSecondaryDialogItem().setTexts(Messages.getString(keys[1]), Messages.getString(keys[2]));
		}
		
		// Runs after both branches, so the item states reflect the new choice.
		panel.refreshItemStates();
	}
	
}
