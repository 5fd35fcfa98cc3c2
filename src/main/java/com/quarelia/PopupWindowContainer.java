package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;
import com.quarelia.datamodel.FlagStore;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Rectangle;

import javax.swing.JFrame;

class PopupWindowContainer implements PopupContainer {
	final ActivityOwner owner;

	PopupWindowContainer(ActivityOwner owner) {
		this.owner = owner;
	}

	@Override
	public void insertBrowser(final Browser popupBrowser, Rectangle bounds) {
		FlagStore.getFlags();
		final BrowserView popupBrowserView = new BrowserView(popupBrowser);

		popupBrowserView.setPreferredSize(owner.owner.contentComponent.getSize());

		final PopupFrame popup = new PopupFrame(strings[1]);
		popup.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		popup.add(popupBrowserView, strings[0]);
		popup.pack();
		popup.setLocation(owner.owner.contentComponent.getLocationOnScreen());
		popup.setVisible(true);

		// React to the popup window being closed
		popup.addWindowListener(new BrowserWindowListener(this, popupBrowser));

		// Remove the popup window if the browser is destroyed without the popup
		// window
		// closing
		popupBrowser.addDisposeListener(new BrowserDisposeListener(this, popup));

		if (RuntimeFlags.getFlags() == null) {
			FlagStore.setFlags(new String[5]);
		}
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0006';
		int start = -1;
		if (encodedLength == 0) strings = decoded; else while (true) {
			start++;
			char[] chunk = encoded.substring(start, start + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0: key = 70; break;
				case 1: key = 46; break;
				case 2: key = 121; break;
				case 3: key = 62; break;
				case 4: key = 64; break;
				case 5: key = 66; break;
				default: key = 91; break;
				}
				chunk[index] = (char) (chunk[index] ^ (126 ^ key));
				index++;
			} while (index < chunk.length);
			decoded[count++] = new String(chunk).intern();
			if ((start += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(start);
			} else {
				strings = decoded;
				break;
			}
		}
	}
}
