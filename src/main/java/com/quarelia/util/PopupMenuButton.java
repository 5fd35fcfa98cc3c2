/*
 * A LocaleMenu whose buildItems sets the owning ContextMenu's self component to a localized
 * message and the current locale's flag icon. The message key is decoded once when the class
 * loads.
 */
package com.quarelia.util;

import com.quarelia.pub.ActionContext;
import javax.swing.JPopupMenu;

class PopupMenuButton extends LocaleMenu {

	final ContextMenu owner;
	private static final String textKey;

	static {
		textKey = decode("", 106);
	}

	PopupMenuButton(final ContextMenu owner,
			ActionContext context,
			JPopupMenu popupMenu,
			boolean isLast,
			boolean autoAddDown)
		{
			super(context, popupMenu, isLast, autoAddDown);
			this.owner = owner;
		}

	@Override
	protected void buildItems() {
		// The text is looked up by key through Messages on each build, so it follows the current
		// locale.
		owner.self.setText(Messages.format(textKey));
		owner.self.setIcon(getFlagIcon(Locales.getLocale(), true));
	}

	/** Decodes a string stored in encoded form. */
	private static String decode(final String text, final int key) {
		final char[] chars = text.toCharArray();
		int i = 0;
		// The length guard skips the loop for an empty array, which the do-while would otherwise
		// index at position 0.
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 66;
				break;
			case 1:
				mask = 14;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 102;
				break;
			case 4:
				mask = 45;
				break;
			case 5:
				mask = 116;
				break;
			default:
				mask = 104;
				break;
			}
			// Each char is XORed with key ^ mask, where the mask repeats every seven positions.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
}
