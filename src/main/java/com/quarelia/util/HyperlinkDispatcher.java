/*
 * Handles only activated hyperlinks. It passes the source component, description and URL to the
 * registered handlers, newest first, and stops when one returns true. An exception from any
 * handler is shown against the source component.
 */
package com.quarelia.util;

import java.awt.Component;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkDispatcher implements HyperlinkListener {
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		int[] flags=PrefixedAction.getFlags();
		
		// Other hyperlink event types are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Component c = (Component) e.getSource();
			String href = e.getDescription();
			URL url = e.getURL();
			try {
				// The most recently added handler gets the first chance to take the link
				for (int i=HyperlinkHandlers.handlers.size()-1; i>=0; i--) {
					if (HyperlinkHandlers.handlers.get(i).handleLink(c, href, url))
						break;
					if (flags==null)
						return;
				}
			} catch (Exception ex) {
				ErrorInfo.show(c, ex);
			}
		}
	}
}
