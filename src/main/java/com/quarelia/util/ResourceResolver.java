package com.quarelia.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ResourceResolver implements ResourceLoader2, Registry {

	public static final String empty = "";;

	private static final String[] STRINGS;

	// Decodes the packed string table.
	static {
		String[] table = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u000b';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int key;
				switch (n % 7) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 7;
					break;
				case 4:
					key = 6;
					break;
				case 5:
					key = 10;
					break;
				default:
					key = 68;
					break;
				}
				chars[n] = (char) (chars[n] ^ (34 ^ key));
				n++;
			} while (n < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = table;
	}

	public ResourceResolver(AddressProvider parent) {
		this(parent, STRINGS[1]);
	}

	public ResourceResolver(AddressProvider parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	// --- Request handler registration.

	final ArrayList<RequestHandler> handlers = new ArrayList<RequestHandler>();

	@Override
	public void addHandler(RequestHandler h) {
		synchronized (h) {
			// Can the handler be added to another service? (Auto-removed from
			// previous services?)
			if (h.getOwner() == null) {
				h.setOwner(this);
				synchronized (handlers) {
					handlers.add(h);
				}
			}
		}
	}

	@Override
	public void removeHandler(RequestHandler h) {
		synchronized (handlers) {
			handlers.remove(h);
		}
	}

	// --- Parent of this registry.

	private final AddressProvider parent;

	@Override
	public AddressProvider getParent() {
		return parent;
	}

	// --- Name of this registry.

	private final String name;

	@Override
	public String getName() {
		return name;
	}

	// --- Resolution.
	@Override
	public HttpResponse2 load(HttpRequest2 httpRequest) {

		// Strip the fixed prefix from the request when this registry is named.
		if (name != null && !name.isEmpty()) {
			httpRequest = httpRequest.stripPrefix(STRINGS[0]);
			if (httpRequest == null)
				return null;
		}

		// The user may add new handlers while we enumerate the original
		// collection, which would cause a ConcurrentModificationException.
		// Just use a shortcut and enumerate a copy instead.
		List<WeakReference<RequestHandler>> availableHandlers;
		synchronized (handlers) {
			availableHandlers = new ArrayList<WeakReference<RequestHandler>>(
					handlers.size());
			for (RequestHandler h : handlers) {
				availableHandlers.add(new WeakReference<RequestHandler>(h));
			}
		}
		
		outer: for (WeakReference<RequestHandler> wr : availableHandlers) {

			RequestHandler handler = wr.get();

			// Skip handlers that have been collected.
			if (handler == null) {
				continue outer;
			}

			// Invalidate the handler if unavailable.
			if (!handler.isAlive()) {
				handler.invalidate();
				continue outer;
			}

			String path = httpRequest.path;
			DiagnosticContext.pushMessage(STRINGS[2] + path);

			try {
				HttpResponse2 result = handler.match(httpRequest);
				if (result != null) {
					return result;
				}
			} catch (DataException2 ignored) {
				// Do nothing, but target should be revoked
				handler.invalidate();
			} finally {
				DiagnosticContext.pop();
			}
		}
		
		return null;
	}
}
