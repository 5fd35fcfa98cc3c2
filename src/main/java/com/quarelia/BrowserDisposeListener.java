package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.quarelia.util.EdtUtil;

class BrowserDisposeListener implements DisposeListener {
	private static final String logPrefix;
	final BrowserFrame owner;
	/** The popup window that closes with its browser; null for a browser core's own listener. */
	final PopupFrame popup;

	// decodes the string constant
	static {
		final int[] mask = {124, 122, 42, 23, 69, 48, 116};
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] ^= 78 ^ mask[index % 7];
			index++;
		} while (index < chars.length);
		logPrefix = new String(chars).intern();
	}

	BrowserDisposeListener (BrowserFrame owner) {
		this.owner = owner;
		this.popup = null;
	}

	// closes the popup window when its browser is disposed of without the window closing
	BrowserDisposeListener (PopupWindowContainer container, PopupFrame popup) {
		this.owner = null;
		this.popup = popup;
	}

  @Override
  public void onDisposed(DisposeEvent event) {
    final String message = event.toString();
    Logger3.log(logPrefix + message);
    if (popup != null) {
      EdtUtil.invokeLater2(popup::dispose);
      return;
    }
    EdtUtil.invokeLater2(new BrowserDisposeTask(this));
  }
}
