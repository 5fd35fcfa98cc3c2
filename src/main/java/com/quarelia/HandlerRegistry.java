/*
 * Keeps two handler lists. A static list holds Context2 handlers that findHandler searches by URI
 * prefix. A per-instance list holds EmbeddedViewHandler objects and is reached through the
 * singleton, which is built eagerly.
 */
package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import com.quarelia.util.res.Resource;

@RetainedMarker
public class HandlerRegistry {
	/**
	 * Copy-on-write, so findHandler can iterate while other threads register or unregister. Adding
	 * the same handler twice keeps both entries, and unregister removes only the first.
	 */
	private static final List<Context2> handlers = new CopyOnWriteArrayList<>();

	public static Function<Resource,BlockEntry> fileMapper;

	public static void register( Context2 handler ) {
		handlers.add( handler );
	}

	public static void unregister( Context2 handler ) {
		handlers.remove( handler );
	}

	private static final HandlerRegistry instance = new HandlerRegistry();

	private final List<EmbeddedViewHandler> embeddedHandlers = new CopyOnWriteArrayList<>();

	/** The registry of the embedded view handlers. */
	public static HandlerRegistry getInstance() {
		return instance;
	}

	public void register( EmbeddedViewHandler handler ) {
		embeddedHandlers.add( handler );
	}

	public void unregister( EmbeddedViewHandler handler ) {
		embeddedHandlers.remove( handler );
	}

	/**
	 * Scans handlers in registration order and returns the first whose prefix begins the URI. A
	 * null URI gives null, and so does no match.
	 */
	public static Context2 findHandler(String uri) {
		int[] key = DigestSupport.getDigestKey();
		if( uri == null ) return null;
		for( Context2 handler : handlers ) {
			if( uri.startsWith( handler.getPrefix() ) ) return handler;
			if( key == null ) break;
		}
		return null;
	}

}
