/*
 * Returns a window's browser to BrowserPool, passing false, as soon as the window starts closing;
 * the owner is only stored.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BrowserWindowListener extends WindowAdapter {

	final Browser browser;
	final PopupWindowContainer owner;

	BrowserWindowListener(PopupWindowContainer owner, final Browser browser) {
		this.owner = owner;
		this.browser = browser;
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		BrowserPool.release(browser, false);
	}

}
