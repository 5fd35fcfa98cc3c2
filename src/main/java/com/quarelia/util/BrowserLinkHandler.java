/*
 * Handles a clicked link by showing the content its URL points to in a message dialog, or, when no
 * URL is given, an error dialog built around the link text. Any exception raised while loading or
 * showing is passed to ErrorReporter2, and the link still counts as handled.
 */
package com.quarelia.util;

import com.quarelia.DialogHelper;
import com.quarelia.ErrorDialogs;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.net.URL;

class BrowserLinkHandler extends LinkHandler {

	/**
	 * Three texts that handleLink passes to Messages: one as a message key and two as format
	 * patterns. The static block below fills them once.
	 */
	private static final String[] strings;

	static {
		String encoded = "";
		String[] decoded = new String[3];
		int i = 0;
		int length = encoded.length();
		char round = 'B';
		int pos = -1;
		if (encoded.isEmpty()) strings = decoded; else while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + round).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 22;
					break;
					case 1:
						key = 107;
					break;
					case 2:
						key = 41;
					break;
					case 3:
						key = 92;
					break;
					case 4:
						key = 88;
					break;
					case 5:
						key = 43;
					break;
					default:
						key = 42;
				}
				chars[index] = (char) (chars[index] ^ (25 ^ key));
				index++;
			} while (index < chars.length);
			decoded[i++] = new String(chars).intern();
			if ((pos += round) < length)
				round = encoded.charAt(pos);
			else {
				strings = decoded;
				break;
			}
		}
	}

	@Override
	protected boolean handleLink(Component component, String text, URL url) {
		try {
			// With no url there is nothing to load, so the error dialog's message is formatted
			// with the link text as its only argument.
			if (url == null)
				ErrorDialogs.showMessage(component, Messages.get(strings[2]), Messages.format(strings[0], new Object[] { text }));
			else
				DialogHelper.showMessage(component, ResourceLoader2.fromUrl(url));
		} catch (Exception e) {
			ErrorReporter2.report(e, Messages.format(strings[1], new Object[] { String.valueOf(url) }));
		}
		// Returns true on every path, including after a reported failure.
		return true;
	}

}
