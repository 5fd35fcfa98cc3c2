package com.quarelia.util;

import java.awt.Component;
import java.net.URL;
import java.util.List;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Handles the links that the user follows in the texts of dialogs. The handlers that are registered are asked in
 * turn, the latest first; the browser handler takes the links that none of them takes.
 */
public abstract class LinkHandler {

	private static final List<LinkHandler> handlers = HyperlinkHandlers.handlers;

	private static final LinkHandler fallback = new BrowserLinkHandler();

	/** The listener that hands the links that are followed to the handlers. */
	public static final HyperlinkListener hyperlinkListener = LinkHandler::dispatch;

	/**
	 * Handles the link; answers whether this handler took it.
	 */
	protected abstract boolean handleLink(Component parent, String href, URL context);

	public static void register(final LinkHandler handler) {
		handlers.add(handler);
	}

	public static void unregister(final LinkHandler handler) {
		handlers.remove(handler);
	}

	private static void dispatch(final HyperlinkEvent event) {
		if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		final Component parent = event.getSource() instanceof Component ? (Component) event.getSource() : null;
		final String href = event.getDescription();
		final URL url = event.getURL();
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (handlers.get(i).handleLink(parent, href, url)) {
				return;
			}
		}
		fallback.handleLink(parent, href, url);
	}
}
