package com.quarelia.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link handlers that are registered ({@link LinkHandler#register}), in the order they were registered: the
 * latest, at the end, gets the first chance at a link (LinkHandler and HyperlinkDispatcher ask them from the end).
 */
final class HyperlinkHandlers {
	static final List<LinkHandler> handlers = new CopyOnWriteArrayList<LinkHandler>();

	private HyperlinkHandlers() {
	}
}
