package com.quarelia;

import java.io.IOException;
import java.util.List;

/** The store of a copied block's columns under its cache key ({@link VexRegistry} keeps them). */
public class VexStore {

	private final String cacheKey;

	public VexStore(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void write(List<? extends RequestContext> columns) throws IOException {
		VexRegistry.register(cacheKey, columns);
	}
}
