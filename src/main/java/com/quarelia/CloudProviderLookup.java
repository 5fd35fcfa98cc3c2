/*
 * Finds a provider name for a cloud request by picking a provider order from the request's
 * geolocation node and asking each provider in turn until one answers. The default request is
 * resolved only once, through a memoizing supplier. Either the resulting name or the
 * LauncherException it raised is cached, and getResult hands that same answer back on every call.
 * resolveFor skips the cache and runs a fresh lookup for any request.
 */
package com.quarelia;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Arrays;
import java.util.List;

class CloudProviderLookup {

	/**
	 * Returns null when the node reports a timeout or error, or when no provider answers. A
	 * LauncherException propagates unchanged, while any other Throwable is reported and turns into
	 * a null result.
	 */
	private static String resolve(CloudRequest r) throws LauncherException {

		boolean debug = LicenseCodec.isDebugMode();

		try {

			DataNode2 dataNode;
			dataNode = r.getDataNode();

			if (dataNode == DataNode2.TIMEOUT_OR_ERROR) {
				return null;
			}

			List<CloudProvider> providers;
			// with the flag set, each case falls through to the next
			switch (dataNode) {

				// Without the flag, each region has its own order: unknown tries Azure, Amazon,
				// Google; Asia starts with Google; USA starts with Amazon. Any other node reaches
				// default, and its IllegalStateException is reported by the Throwable catch.
				case GEOLOCATION_UNKNOWN:

					providers = Arrays.asList(CloudProvider.AZURE, CloudProvider.AMAZON, CloudProvider.GOOGLE);

					if (!debug) {
						break;
					}

				case GEOLOCATION_ASIA:

					providers = Arrays.asList(CloudProvider.GOOGLE, CloudProvider.AMAZON, CloudProvider.AZURE);

					if (!debug) {
						break;
					}

				case GEOLOCATION_USA:

					providers = Arrays.asList(CloudProvider.AMAZON, CloudProvider.GOOGLE, CloudProvider.AZURE);

					if (!debug) {
						break;
					}

				default:

					throw new IllegalStateException();

			}

			// The first non-null name wins. For example, for USA, if Amazon returns null and
			// Google returns a name, Google's name is returned and Azure is never asked.
			for (CloudProvider cloudProvider : providers) {

				String providerName = cloudProvider.lookup(r.query);
				
				if (null != providerName) {
					return providerName;
				}

				if (debug) {
					break;
				}

			}

			return null;

		} catch (LauncherException e) {

			throw e;

		} catch (Throwable epr) {

			com.quarelia.util.ErrorReporter3.reportError(epr);

		}

		return null;

	}

	// Answer: either LauncherException or String
	private static final Supplier<Object> memo = Suppliers.memoize(() -> {

		// Returning the exception as the value means a failed default resolution is cached as well
		// and is not retried on later calls.
		try {
			return resolveDefault();
		} catch (LauncherException e) {
			return e;
		}

	});

	public static String getResult() throws LauncherException {

		// Guava's memoize computes the value at most once, so every caller sees the same String or
		// the same exception instance.
		Object answer = memo.get();

		try {

			if (answer instanceof LauncherException) {
				throw (LauncherException) answer;
			}

			return (String) answer;

		} catch (LauncherException e) {
			throw unwrap(e);
		}

	}

	private static String resolveDefault() throws LauncherException {

		CloudRequest r = CloudRequest.defaultRequest;

		return resolve(r);

	}

	private static LauncherException unwrap(LauncherException t) {
		return t;
	}

	/**
	 * Uses no cache, so each call queries the providers again.
	 */
	static String resolveFor(CloudRequest r) throws LauncherException {

		String resolve = resolve(r);

		return resolve;

	}

	private static final boolean verbose = false;

}
