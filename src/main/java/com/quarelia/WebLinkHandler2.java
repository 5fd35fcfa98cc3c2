package com.quarelia;

import java.awt.Component;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.launching.Launcher;

/**
 * Opens the links of a text pane with the programs of the system: web pages in the browser.
 */
class WebLinkHandler2 implements HyperlinkListener {

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
			return;
		URL url = e.getURL();
		String link = url != null ? url.toExternalForm() : e.getDescription();
		if (link == null)
			return;
		Launcher.launch((Component) e.getSource(), ResourceLoader2.fromUri(link));
	}
}
