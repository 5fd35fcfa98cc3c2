/*
 * Registers a ResourceLoader under handlerKey with the default Registries, and resolve maps URL
 * strings through it. resolve returns its argument unchanged when no handler exists, when the
 * string is not a valid URL, or when the URL has no Protocol. It also returns the argument
 * unchanged when the Protocol is sealed or does not own the handler flag. Otherwise the normalized
 * string is looked up and its strings are returned.
 */
package com.quarelia.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlHandlerRegistrar {

	private static final String handlerKey;
	private static boolean registered = false;
	private static WeakOwnerHandler handler = null;

	// Unmasks the handler key.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 82;
					break;
			}
			chars[index] = (char) (chars[index] ^ (25 ^ mask));
			index++;
		} while (index < chars.length);
		handlerKey = new String(chars).intern();
	}

	public static void register() {
		if (UrlHandlerRegistrar.registered) {
			return;
		}
		// The flag is set before the registry is fetched, so a null default registry is never
		// retried and handler stays null.
		UrlHandlerRegistrar.registered = true;
		Registries dataObjectRegistries = Registries.getDefault();
		if (dataObjectRegistries == null) {
			return;
		}
		UrlHandlerRegistrar.handler = new ResourceLoader(UrlHandlerRegistrar.class, UrlHandlerRegistrar.handlerKey);
		dataObjectRegistries.add(UrlHandlerRegistrar.handler);
	}

	public static String resolve(String origArg) {
		try {
			register();
			if (handler == null) {
				return origArg;
			}
			// Any MalformedURLException from this constructor is caught below and also yields the
			// original string.
			URL url = new URL(origArg);
			Protocol protocol = Protocol.forUrl(url);
			if (protocol == null) {
				return origArg;
			}
			if (protocol.isSealed()) {
				return origArg;
			}
			if (!protocol.ownsHandlerFlag()) {
				return origArg;
			}
			return handler.lookup("" + UrlUtil.normalize(origArg)).getStrings();
		} catch (MalformedURLException e) {
			return origArg;
		}
	}
}
