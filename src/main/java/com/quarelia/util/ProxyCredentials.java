package com.quarelia.util;

import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The proxy credentials that the user gave in this run ({@link CredentialCache}), as CredentialAuthenticator hands them
 * to a proxy that asks: once for each address, so that credentials the proxy refuses lead to a prompt.
 */
final class ProxyCredentials {

	private static final Set<String> tried = Collections.synchronizedSet(new HashSet<String>());

	private ProxyCredentials() {
	}

	static AuthCredentials get() {
		return CredentialCache.current();
	}

	static boolean wasTried(URL url) {
		return tried.contains(String.valueOf(url));
	}

	static void markTried(URL url) {
		tried.add(String.valueOf(url));
	}
}
