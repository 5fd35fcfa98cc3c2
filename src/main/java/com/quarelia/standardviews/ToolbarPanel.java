/*
 * Builds a data context menu for a standard view, whose menu model is an EditorAdapter over this
 * menu. After the inherited extra items, it appends two switch toggles bound to the owning view
 * menu's host key and table. The first toggle's label is a message key decoded once when the class
 * loads.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.DataTable;
import com.quarelia.ErrorLogMenu;
import com.quarelia.pub.DataContextMenu;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;

class ToolbarPanel extends DataContextMenu {
	
	ToolbarPanel(final StandardViewMenu viewMenu, final Component targetComponent, final DataTable dt) {
		super(targetComponent, dt);
		this.owner90 = viewMenu;
	}
	
	@Override
	protected ErrorLogMenu createMenuModel() {
		return new EditorAdapter(this);
	}
	
	@Override
	protected ArrayList<JComponent> extraItems() {
		// The superclass items come first, then the two toggles in this order.
		ArrayList <JComponent> items = super.extraItems();
		// Both toggles start from the SWITCH kind's default value. They differ only in where the
		// label comes from and in the final flag.
		items.add(BooleanToggle.create(ToggleKind.SWITCH, owner90.host.getKey(), owner90.host.getTable(), ToggleKind.SWITCH.getDefault(), Messages.get(ToolbarPanel.title), null, false));
		items.add(BooleanToggle.create(ToggleKind.SWITCH, owner90.host.getKey(), owner90.host.getTable(), ToggleKind.SWITCH.getDefault(), StandardViewMenu.lookupKey.getText(),null,true));
		return items;
	}

	final StandardViewMenu owner90;
	
	/**
	 * Set once by the static initializer and looked up through Messages for the first toggle's
	 * label.
	 */
	private static final String title;

	static {
		// The message key is stored encoded and decoded once at class load
		char[] chars = ""
				.toCharArray();
		int index = 0;
		// The loop alternates between transforming the character at index and testing whether
		// every character is done. This flag says which step comes next.
		boolean checkEnd = chars.length > 1;
		String decoded;
		while (true) {
			if (!checkEnd) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 8;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 54;
					break;
				}
				// XORs each character with a value built from one of seven masks, chosen by the
				// position modulo 7.
				chars[index] = (char) (chars[index] ^ (70 ^ mask));
				index++;
				checkEnd = true;
				continue;
			}
			if (chars.length <= index) {
				// Interned, so every use shares one string instance.
				decoded = new String(chars).intern();
				break;
			}
			checkEnd = false;
		}
		title = decoded;
	}
}
