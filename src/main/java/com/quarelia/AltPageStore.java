package com.quarelia;

import java.io.File;
import java.io.IOException;

/**
 * The page store that {@link CacheFactory} opens when the alternative store is
 * enabled: a folder-backed {@link PageStore}.
 */
public class AltPageStore extends PageStore {

	public AltPageStore(final File file, final long maxSize, final DataKind kind, final boolean jsonManifest) throws IOException {
		super(file, maxSize, kind, jsonManifest);
	}
}
