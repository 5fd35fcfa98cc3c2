package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints that the server answers requests with: the server's start registers them here, and a request
 * goes to each in the order they came until one answers it.
 */
public final class ConfigHolder {

	private static final List<ResourceLoader2> loaders = new ArrayList<>();

	private ConfigHolder() {
	}

	/**
	 * Adds an endpoint; it answers after those registered before it.
	 */
	public static synchronized void register(ResourceLoader2 loader) {
		if (!loaders.contains(loader)) {
			loaders.add(loader);
		}
	}

	/**
	 * Puts the endpoint in place of the one registered under the same base path, or adds it where there is none.
	 */
	public static synchronized void set(PrefixedDocument document) {
		for (int i = 0; i < loaders.size(); i++) {
			ResourceLoader2 loader = loaders.get(i);
			if (loader instanceof PrefixedDocument && ((PrefixedDocument) loader).getBasePath().equals(document.getBasePath())) {
				loaders.set(i, document);
				return;
			}
		}
		loaders.add(document);
	}

	/**
	 * Answers the request with the first registered endpoint that has an answer; null where none has.
	 */
	public static HttpResponse2 load(HttpRequest2 request) {
		List<ResourceLoader2> current;
		synchronized (ConfigHolder.class) {
			current = new ArrayList<>(loaders);
		}
		for (ResourceLoader2 loader : current) {
			HttpResponse2 response = loader.load(request);
			if (response != null) {
				return response;
			}
		}
		return null;
	}
}
