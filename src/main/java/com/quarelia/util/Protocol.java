package com.quarelia.util;

import com.quarelia.util.res.AbstractResourceProvider;
import com.quarelia.AccessLevel;

import java.net.URL;
import java.net.URLStreamHandler;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Definition of a protocol, as used in a URI scheme, kept in a global
 * registry by name.
 */
public class Protocol {
		
		static {setDebug(true);}
		static private final String[] MESSAGES = decodeMessages("");

	private static boolean DEBUG;

	private static final ConcurrentHashMap<String, Protocol> REGISTRY = new SizedConcurrentMap<String, Protocol>();

	public final String name;

	private boolean trusted;

	private boolean sealed;

	private boolean immutable;

	private boolean cacheable;

	private boolean pooled;

	private boolean ownsHandler;

	private boolean logged;

	private URLStreamHandler streamHandler;

	private AbstractResourceProvider resolver;
	
	public final SortableName handlerFactory;

	/**
	 * Get the protocol implied by the given spec.
	 */
	public static Protocol forSpec(String s) {
		int i = (s.indexOf(':'));
		if (i < 0)
			return null;
		s = s.substring(0, i);
		return forName(s);
	}

	public static Protocol forUrl(URL url) {
		return forName(url.getProtocol());
	}

	public static Protocol forName(String protocol) {
        if (REGISTRY.isEmpty()) {
            System.err.println(MESSAGES[1]);
            Thread.dumpStack();
        }
		return REGISTRY.get(protocol);
	}

	/**
	 * Returns a set of all the protocols in the registry.
	 */
	public static Set<Protocol> getAll() {
		return new HashSet<Protocol>(REGISTRY.values());
	}

	/**
	 * Returns a set of all the protocol names in the registry.
	 */
	public static Set<String> getNames() {
		return new HashSet<String>(REGISTRY.keySet());
	}

	public Protocol(String name, SortableName handlerFactory) {
		if (!name.equals(name.toLowerCase(LocaleSource.ROOT)))
			throw new IllegalArgumentException(name);
		this.name = name;
		this.handlerFactory = handlerFactory;
		register();
	}

	@Override
	public String toString() {
		return name;
	}
	
	/** Returns the trusted */
	public boolean isTrusted() {
		return trusted;
	}

	/** Returns the sealed */
	public boolean isSealed() {
		return sealed;
	}

	/** Returns true if trusted or a stream handler is set */
	public boolean hasHandler() {
		return trusted || (streamHandler != null);
	}

	/** Returns the immutable */
	public boolean isImmutable() {
		return immutable;
	}

	/** Returns the cacheable */
	public boolean isCacheable() {
		return cacheable;
	}

	/** Returns the pooled */
	public boolean isPooled() {
		return pooled;
	}

	/** Returns the ownsHandler */
	public boolean ownsHandlerFlag() {
		return ownsHandler;
	}

	/** Returns the logged */
	public boolean isLogged() {
		return logged;
	}

	/**
	 * Returns the streamHandler.
	 */
	public URLStreamHandler getStreamHandler() {
		return streamHandler;
	}

	/** Returns the resolver */
	public AbstractResourceProvider getResolver() {
		return resolver;
	}

	public String format(URL url, int specFormat, boolean withUserInfo, boolean stripFragment) {
		return null;
	}

	public AccessLevel getAccess(URL url) {
		return AccessLevel.NO;
	}

	public Protocol markTrusted() {
		trusted = true;
		return this;
	}

	public Protocol markSealed() {
		sealed = true;
		return this;
	}

	public Protocol markImmutable() {
		immutable = true;
		return this;
	}

	public Protocol markCacheable() {
		cacheable = true;
		return this;
	}

	public Protocol markPooled() {
		pooled = true;
		return this;
	}

	public Protocol markLogged() {
		logged = true;
		return this;
	}

	public Protocol withStreamHandler(URLStreamHandler handler, boolean ownsHandler) {
		this.streamHandler = handler;
		this.ownsHandler = ownsHandler;
		return this;
	}

	public Protocol withResolver(AbstractResourceProvider resolver) {
		this.resolver = resolver;
		return this;
	}

	/**
	 * Adds this protocol to the registry; fails if another protocol already
	 * holds the name.
	 */
	public Protocol register() {
		Protocol p = REGISTRY.putIfAbsent(name, this);
		if ((p != null) && (p != this))
			throw new IllegalStateException(MESSAGES[0] + name);
		return this;
	}

	public static void setDebug(boolean val) {
		DEBUG = val;
	}

	public static boolean isDebug() {
		return DEBUG;
	}

	public static boolean isReleaseMode() {
			return !isDebug();
	}

	/**
	 * Decodes the packed message table: each segment is XOR-masked, and the
	 * length of each following segment is stored in the char before it.
	 */
	private static String[] decodeMessages(String packed) {
		String[] messages = new String[2];
		int count = 0;
		int length = packed.length();
		int segmentLength = 21;
		int offset = -1;
		if (length != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0:
						key = 68;
						break;
					case 1:
						key = 77;
						break;
					case 2:
						key = 23;
						break;
					case 3:
						key = 120;
						break;
					case 4:
						key = 6;
						break;
					case 5:
						key = 99;
						break;
					default:
						key = 14;
						break;
				}
				chars[i] = (char) (chars[i] ^ (93 ^ key));
			}
			messages[count++] = new String(chars).intern();
			if ((offset += segmentLength) < length) {
				segmentLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		return messages;
	}

}
