package com.quarelia;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitResponse;

import com.quarelia.pub.ActionContext;

/**
 * The desktop's quit request for a program window ({@link DesktopIntegration#installHandlers}): the window
 * is closed as from its title bar, and the program quits, unless the open session keeps it open.
 */
class QuitHandler implements java.awt.desktop.QuitHandler
{
	final ActionContext host;

	QuitHandler(final ActionContext host) {
		this.host = host;
	}

	@Override
	public void handleQuitRequestWith(final QuitEvent e, final QuitResponse response) {
		if (!host.canClose()) {
			response.cancelQuit();
			return;
		}
		host.close(true);
		response.performQuit();
	}
}
