package com.quarelia.bean.restapi.docs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The API documentation pages that the server offers, in the order they were registered: the start registers
 * each page under its name, and the documentation index ({@link RestApiDocsPage}) lists them and hands the
 * requests under a page's name on to the page that serves them.
 */
public class DocsRegistry {

	public static final DocsRegistry INSTANCE = new DocsRegistry();

	private final Map<String, EndpointDoc> endpoints = new LinkedHashMap<String, EndpointDoc>();

	/** Registers a page that serves its own documentation; its document is the page's global one. */
	public synchronized void register(final String name, final String label, final String type, final ApiDocs owner) {
		add(new EndpointDoc(name, label, type, owner, null, new EndpointDescriptor(this, owner), null));
	}

	/** Registers a page found at another path, with the provider of its document or null. */
	public synchronized void registerPath(final String name, final String label, final String type, final String path, final DocsProvider docs) {
		add(new EndpointDoc(name, label, type, null, path, docs, null));
	}

	/** Registers a page found at another path, with the provider of its document or null, and the text that describes it. */
	public synchronized void registerPaths(final String name, final String label, final String type, final String path, final DocsProvider docs, final String text) {
		add(new EndpointDoc(name, label, type, null, path, docs, text));
	}

	private void add(final EndpointDoc entry) {
		endpoints.put(entry.name, entry);
	}

	/** The registered page that serves the documentation of the given API module, or null. */
	public synchronized EndpointDoc find(final com.quarelia.bean.restapi.ApiModule api) {
		for (final EndpointDoc entry : endpoints.values()) {
			if (entry.owner != null && entry.owner.getName().equals(api.namespace)) {
				return entry;
			}
		}
		return null;
	}

	/** The registered pages by name, in the order they were registered. */
	public synchronized Map<String, EndpointDoc> getEndpoints() {
		return Collections.unmodifiableMap(new LinkedHashMap<String, EndpointDoc>(endpoints));
	}
}
