/*
 * A menu section whose only state is a style menu, created at construction with a title looked up
 * in Messages by a key built in the static initializer. Style visibility follows the query
 * definition's showStyleMenu flag, and the refresh, event, detach and select hooks do nothing.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

import javax.swing.JMenu;

public class StyleMenuItem extends MenuSection {
	private JMenu styleMenu;
	private static final String menuTitleKey;

	public StyleMenuItem(final MainPanel owner) {
		super(owner);
		this.styleMenu = owner.createMenu(Messages.getString(StyleMenuItem.menuTitleKey), 83);
	}

	@Override
	public JMenu getStyleMenu() {
		return this.styleMenu;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void refreshState() {
	}

	@Override
	public void onEvent(final WorkspacePanel evt) {
	}

	@Override
	public void onDetach() {
	}

	@Override
	protected boolean isStyleVisible(final QueryDefinition i) {
		// Visibility comes from the query definition alone and ignores any state of this section.
		return i.showStyleMenu;
	}

	@Override
	protected void onSelect(final OwnedAction owner) {
	}

	static {
		final char[] chars = "".toCharArray();
		final int length = chars.length;
		int index = 0;
		// a string of one character is decoded once before the length check; an empty one is not decoded
		boolean decodeNext = length == 1;
		String decoded;
		while (true) {
			if (decodeNext) {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 64;
					break;
				}
				case 1: {
					mask = 71;
					break;
				}
				case 2: {
					mask = 34;
					break;
				}
				case 3: {
					mask = 11;
					break;
				}
				case 4: {
					mask = 50;
					break;
				}
				case 5: {
					mask = 30;
					break;
				}
				default: {
					mask = 3;
					break;
				}
				}
				// Each character is XORed with 94 combined with a mask chosen by its position
				// modulo 7. The loop alternates between transforming one character and checking
				// whether all characters have been processed.
				chars[index] = (char) (chars[index] ^ (94 ^ mask));
				++index;
				decodeNext = false;
				continue;
			}
			if (length <= index) {
				decoded = new String(chars).intern();
				break;
			}
			decodeNext = true;
		}
		menuTitleKey = decoded;
	}
}
