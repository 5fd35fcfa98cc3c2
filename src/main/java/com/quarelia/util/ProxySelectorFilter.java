/*
 * Wraps the platform's default proxy selector so that connections can fall back to going direct.
 * install() swaps the default selector for a filter around the previous one. Unless a system
 * property matches a fixed value ignoring case, which skips this. Each select() call asks the
 * delegate for proxies and drops SOCKS entries for one scheme and host pair. It returns the list
 * unchanged if it already offers a direct connection, and otherwise appends NO_PROXY as the last
 * choice.
 */
package com.quarelia.util;

import com.quarelia.DisplayEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Wrapper for {@link ProxySelector} that filters the proxies returned by the wrapped selector. */
class ProxySelectorFilter extends ProxySelector {
	
	private final ProxySelector delegate;
	/**
	 * Set by the first select() and never cleared, so the verbose messages in select() print only
	 * on this instance's first call.
	 */
	private boolean selecting = false;
	/**
	 * Limits connectFailed() to one report per instance.
	 */
	private boolean failureReported = false;

	/** Strings used by this class, decoded once at class load. */
	private static final String[] STRINGS;

	static {
		final String[] table = new String[15];
		final String[] blobs = { "", "" };
		final char[] firstLengths = { ' ', ' ' };
		final int[] keys = { 103, 37 };
		final int[] mask = { 44, 18, 42, 115, 35, 52, 60 };
		int count = 0;
		for (int part = 0; part < blobs.length; part++) {
			final String blob = blobs[part];
			int chunkLength = firstLengths[part];
			int pos = 0;
			while (!blob.isEmpty()) {
				final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					chars[index] ^= keys[part] ^ mask[index % 7];
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= blob.length()) {
					break;
				}
				// Each following chunk is preceded by its length.
				chunkLength = blob.charAt(pos);
				pos++;
			}
		}
		STRINGS = table;
	}
	
	ProxySelectorFilter(final ProxySelector delegate) {
		this.delegate = delegate;
	}

	@Override
	public List<Proxy> select(final URI uri) {
		final boolean firstCallFromThisThread = !selecting;
		selecting = true;
		
		// With no previous default selector, every URI goes direct.
		if (delegate == null) {
			if (firstCallFromThisThread && DisplayEnvironment.verboseLogging) {
				System.err.println(STRINGS[13]);
			}
			return Collections.singletonList(Proxy.NO_PROXY);
		}
		
		List<Proxy> proxies = delegate.select(uri);
		
		if (Objects.equals(uri.getScheme(), STRINGS[9]) && Objects.equals(uri.getHost(), STRINGS[1])) {
			// Drop SOCKS proxies for this scheme and host.
			final Predicate<Proxy> filter = proxy -> proxy.type() == Proxy.Type.SOCKS;
			if (proxies.stream().anyMatch(filter)) {
				// Copied before removeIf so the delegate's own list is never changed; copying
				// happens only when a SOCKS entry is actually present.
				proxies = new ArrayList<>(proxies);
				proxies.removeIf(filter);
			}
		}
		
		// A list that already contains NO_PROXY needs no extra fallback entry.
		if (proxies.contains(Proxy.NO_PROXY)) {
			if (firstCallFromThisThread && DisplayEnvironment.verboseLogging) {
				System.err.println(STRINGS[10]);
			}
			return proxies;
		}
		
		if (firstCallFromThisThread && DisplayEnvironment.verboseLogging) {
			System.err.println(STRINGS[12] + proxies.size() + STRINGS[6]);
		}
		
		// Fall back to a direct connection after the delegate's proxies.
		final List<Proxy> workingProxies = new ArrayList<>(proxies.size() + 1);
		workingProxies.addAll(proxies);
		workingProxies.add(Proxy.NO_PROXY);
		
		return workingProxies;
	}

	@Override
	public void connectFailed(final URI uri, final SocketAddress sa, final IOException ioe) {
		// ProxySelector requires rejecting null arguments with IllegalArgumentException, and this
		// check runs before the single-report flag.
		if (uri == null || sa == null || ioe == null) throw new IllegalArgumentException(STRINGS[3]);
		if (failureReported) return;
		failureReported = true;
		if (DisplayEnvironment.verboseLogging) System.err.println(STRINGS[0] + sa);
	}

	static void install() {
		if (DisplayEnvironment.verboseLogging) System.err.println(STRINGS[7] + System.getProperty(STRINGS[11]));
		try {
			if (STRINGS[14].equalsIgnoreCase(System.getProperty(STRINGS[2]))) {
				if (DisplayEnvironment.verboseLogging) System.err.println(STRINGS[5]);
				return;
			}
			// Read before setDefault so the filter wraps the selector it replaces.
			final ProxySelector original = ProxySelector.getDefault();
			ProxySelector.setDefault(new ProxySelectorFilter(original));
			if (DisplayEnvironment.verboseLogging) System.err.println(STRINGS[4]);
		} catch (final Exception ex) {
			ErrorLogger.reportWithCaller(ex);
			if (DisplayEnvironment.verboseLogging) {
				System.err.println(STRINGS[8]);
				ex.printStackTrace();
			}
		}
	}
	
}
