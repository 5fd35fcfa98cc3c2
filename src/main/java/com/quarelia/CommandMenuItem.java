/*
 * Copyable popup menu variant that, instead of keeping a key, shows the stored image's filename
 * behind a fixed prefix in the owner panel's status line. getKey returns null, so no key is ever
 * read back.
 */
package com.quarelia;

import java.awt.Component;

class CommandMenuItem extends CopyablePopupMenu {
	
	/**
	 * Prefix decoded once at class load by the XOR routine at the end of the class.
	 */
	private static final String prefix = decode("");
	
	final Panel2 owner;
	
	CommandMenuItem(Panel2 owner, DataTable2 context, ImageFileChooser controller, Component source, String key, String text, boolean isIconAvailable, boolean isEnabled) {
		super(context, controller, source, key, text, isIconAvailable, isEnabled);
		this.owner = owner;
	}
	
	@Override
	protected String getKey() {
		return null;
	}
	
	@Override
	protected void setKey(String key) {
		// Reached from copyToClipboard with the stored filename, only after a capture has been
		// stored.
		owner.status.show(prefix + key);
	}
	
	//-------------------------------------------------------------------------
	private static String decode(String text) {
		if (text.isEmpty()) return text;
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			char c = chars[i];
			switch (i % 7) {
				case 0: c ^= 46; break;
				case 1: c ^= 59; break;
				case 2: c ^= 102; break;
				case 3: c ^= 88; break;
				case 4: c ^= 65; break;
				case 5: c ^= 82; break;
				default: c ^= 99;
			}
			c ^= 4;
			chars[i] = c;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
