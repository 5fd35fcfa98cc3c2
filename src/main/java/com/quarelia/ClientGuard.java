/*
 * A single shared guard is installed for one owner and can be removed only by that same owner;
 * getInstance fails outside that window. Every public check starts from the global enabled
 * setting. An authenticated context is then judged by its HTTP request, which needs a matching
 * port and a secure origin. Otherwise the Bayeux connection must be loopback, and its URL port
 * must equal the owner's count. Ports added through register are accepted by the port checks
 * alongside the owner's count.
 */
package com.quarelia;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

import org.cometd.bayeux.server.BayeuxContext;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

// Accepts a client only while enabled and only on the owner's port: either through a matching
// request or through a loopback Bayeux connection.
public final class ClientGuard {
	
	/**
	 * Volatile so that the unsynchronized getInstance sees the latest install or uninstall.
	 */
	private static volatile ClientGuard instance;

	/**
	 * Throws if a guard is already installed, so a second install needs an uninstall first.
	 */
	public static synchronized void install(final ValueHolder2 owner) {
		getState();
		if (instance != null) {
			throw new IllegalStateException(strings[3]);
		}
		instance = new ClientGuard(owner);
		if (Bean.getMarker() == null) {
			setState(new int[1]);
		}
	}

	/**
	 * Only the owner given to install may remove the guard; the comparison is by identity, not
	 * equals.
	 */
	public static synchronized void uninstall(final ValueHolder2 owner2) {
		final int[] saved = getState();
		if (instance == null) {
			throw new IllegalStateException(strings[0]);
		}
		if (instance.owner != owner2) {
			throw new IllegalStateException(strings[1]);
		}

		instance = null;
		if (saved != null) {
			Bean.setMarker(new String[4]);
		}
	}

	/**
	 * A concurrent set, because register may run while checks read it; registering a port twice
	 * leaves one entry.
	 */
	private static final java.util.Set<Integer> registeredPorts = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** Accepts clients on the port of the embedded server too. */
	public static void register(final com.quarelia.entity.QueryResult2 server) {
		registeredPorts.add(server.getPort());
	}

	/**
	 * Throws before install has run and again after uninstall.
	 */
	public static ClientGuard getInstance() {
		if (instance == null) {
			throw new IllegalStateException(strings[2]);
		}

		return instance;
	}

	private final ValueHolder2 owner;

	private ClientGuard(final ValueHolder2 owner) {
		this.owner = Objects.requireNonNull(owner);
	}

	private boolean isEnabled() {
		return Settings3.current.isEnabled();
	}

	public final boolean checkRequest(final ClientContext request) {
		return checkRequest5(request);
	}

	public final boolean checkRequest2(final ClientContext request) {
		return checkRequest5(request);
	}

	/**
	 * This is the shared path of the four public checkRequest methods; when disabled, it denies
	 * before reading any request data.
	 */
	private boolean checkRequest5(final ClientContext request) {
		if (!isEnabled()) {
			return false;
		}

		return checkTarget(request);
	}

	public final boolean checkRequest3(final ClientContext request) {
		return checkRequest5(request);
	}

	public final boolean checkRequest4(final ClientContext request) {
		return checkRequest5(request);
	}

	private boolean checkTarget(final ClientContext request) {
		if (request.isAuthenticated()) {
			return isAllowed2(request.getRequest());
		}

		return isLocalRequest(request.getBayeuxContext());
	}

	public final boolean isAllowed(final HttpRequest2 request) {
		return isAllowed2(request);
	}

	public boolean isAllowed2(final HttpRequest2 request) {
		if (!matchesPort(request)) {
			return false;
		}

		if (!request.isSecureOrigin()) {
			return false;
		}

		return true;
	}

	private boolean matchesPort(final HttpRequest2 request) {
		return matchesPort(request.port);
	}

	/**
	 * A registered port passes even when the owner has no count. With a count of 8080, port 8080
	 * passes and 8081 fails unless it is registered. Comparing intValue avoids comparing Integer
	 * objects by identity.
	 */
	private boolean matchesPort(final Integer port) {
		if (port == null) {
			return false;
		}

		if (registeredPorts.contains(port)) {
			return true;
		}

		if (owner.getCount() == null) {
			return false;
		}

		if (port.intValue() != owner.getCount().intValue()) {
			return false;
		}

		return true;
	}

	/**
	 * Every step must hold: the owner has a count, the local address is loopback, the remote host
	 * text equals the local one, and the URL port equals the count.
	 */
	private boolean isLocalRequest(final BayeuxContext context) {
		if (owner.getCount() == null) {
			return false;
		}

		final InetSocketAddress address = context.getLocalAddress();
		if (address == null) {
			return false;
		}

		final InetAddress localAddress = address.getAddress();
		if (localAddress == null || !localAddress.isLoopbackAddress()) {
			return false;
		}

		if (!ValueUtils.equalObjects(context.getRemoteAddress().getAddress().getHostAddress(), localAddress.getHostAddress())) {
			return false;
		}

		final String contextURL = UrlUtil.normalize(context.getURL());

		final URI uri;
		try {
			uri = new URI(contextURL + "");
		} catch (final URISyntaxException ex) {
			return false;
		}

		// getPort gives -1 when the URL names no port, so such a URL passes only if the count is
		// -1.
		return uri.getPort() == owner.getCount().intValue();
	}

	/**
	 * Uses only the context's port, with no secure-origin or loopback test, unlike checkRequest.
	 */
	public final boolean isPermitted(final ClientContext clientChunk) {
		if (!isEnabled()) {
			return false;
		}

		return matchesPort(clientChunk.getPort());
	}

	private static int[] state;

	public static void setState(final int[] state) {
		ClientGuard.state = state;
	}

	public static int[] getState() {
		return ClientGuard.state;
	}


	private static final String[] strings;
	static {
		final String[] values = new String[4];
		int count = 0;
		String code = "";
		int codeLength = code.length();
		setState(null);

		// first block of length-prefixed chunks
		char chunkLength = '\u0016';
		int index = -1;
		// Each chunk's length is the char just before it, and the first length is the initial
		// value. With length 22, index goes to 0, chars 0 to 21 are decoded, index becomes 22, the
		// length is read at 22 and the next chunk starts at 23.
		if (code.length() > 0) while (true) {
			index++;
			values[count++] = decode(code.substring(index, index + chunkLength), 66);
			if ((index += chunkLength) >= codeLength) {
				break;
			}
			chunkLength = code.charAt(index);
		}

		// second block of length-prefixed chunks
		code = "";
		codeLength = code.length();
		chunkLength = '\u0010';
		index = -1;
		if (code.length() > 0) while (true) {
			index++;
			values[count++] = decode(code.substring(index, index + chunkLength), 64);
			if ((index += chunkLength) >= codeLength) {
				break;
			}
			chunkLength = code.charAt(index);
		}

		strings = values;
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles with period seven; applying it twice
	 * with the same key restores the input.
	 */
	private static String decode(final String chunk, final int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 27;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 72;
				break;
			case 4:
				mask = 119;
				break;
			case 5:
				mask = 29;
				break;
			default:
				mask = 72;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
