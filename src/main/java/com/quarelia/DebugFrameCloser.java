package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.teamdev.jxbrowser.chromium.Browser;

/** Disposes of the browser of a debug frame (see BrowserPool) when the frame is closed. */
class DebugFrameCloser extends WindowAdapter {

	final Browser browser;

	DebugFrameCloser(Browser browser) {
		this.browser = browser;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		browser.dispose();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		browser.dispose();
	}
}
