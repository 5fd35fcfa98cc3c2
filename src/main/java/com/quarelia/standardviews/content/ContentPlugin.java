/*
 * Plugs the content view into the host. A static block registers TextValue with the bean registry
 * under a name it builds at class load. getContentType reports the CONTENT catalog entry, and
 * createPanel builds a new ContentPanel.
 */
package com.quarelia.standardviews.content;

import com.quarelia.SettingsRegistry;
import com.quarelia.ViewPlugin;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

public class ContentPlugin extends ViewPlugin {

	static {
		// Decodes the bean name registered for TextValue.
		char[] chars = "".toCharArray();
		int slot = 0;
		if (chars.length > 0) do {
			final char c = chars[slot];
			final int mask;
			switch (slot % 7) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 78;
					break;
			}
			// Each character is XORed with 23 combined with a mask chosen by its position modulo
			// 7, so the masks repeat every seven characters.
			chars[slot++] = (char) (c ^ (23 ^ mask));
		}
		while (slot < chars.length);
		BeanRegistry4.addField(new String(chars).intern(), TextValue.class);
	}

	@Override
	public Catalog2 getContentType() {
		return Catalog2.CONTENT;
	}

	@Override
	protected void initSettings(SettingsRegistry settings) {
		super.initSettings(settings);
		// The base settings are registered first, then this view's shared preference definitions
		// are added to the same registry.
		ContentSettings.settingsFactory.register(settings);
	}

	@Override
	public SessionView createPanel() {
		return new ContentPanel();
	}
}
