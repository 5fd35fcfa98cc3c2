/*
 * Menu action that configures itself from a localized message looked up by a fixed resource key.
 * Its menu item is a WheelMenuItem wired to a FrameMenuActionListener that holds this action. The
 * static frameOf helper hands out the action's parent frame.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractMenuAction;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.Messages;

import java.awt.Frame;

import javax.swing.JMenuItem;

class MenuItemFrameMenu extends AbstractMenuAction {
	private static final String resourceKey;

	// Decodes the packed string constant.
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			final int salt;
			switch (pos % 7) {
			case 0:
				salt = 87;
				break;
			case 1:
				salt = 4;
				break;
			case 2:
				salt = 26;
				break;
			case 3:
				salt = 125;
				break;
			case 4:
				salt = 106;
				break;
			case 5:
				salt = 14;
				break;
			default:
				salt = 93;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (47 ^ salt));
			++pos;
		} while (pos < chars.length);
		resourceKey = new String(chars).intern();
	}

	MenuItemFrameMenu(final String shortcutKey, final String displayString) {
		super(shortcutKey, displayString);
		// The resource key is set by the static initializer, which finishes before any instance is
		// constructed.
		configure(Messages.get(resourceKey));
	}

	@Override
	protected JMenuItem buildItem(final String label) {
		final JMenuItem item = new WheelMenuItem(label);
		item.addActionListener(new FrameMenuActionListener(this));
		return item;
	}

	static Frame frameOf(final MenuItemFrameMenu menu) {
		return menu.getParentFrame();
	}
}
