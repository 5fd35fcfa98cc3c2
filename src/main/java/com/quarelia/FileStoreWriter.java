package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ResourceCopier that writes a path of a file store, streaming the content through a buffer of the given size.
 */
class FileStoreWriter extends ResourceCopier {

	private static final int MEGABYTE = 1024 * 1024;

	private final FileStore2 store;
	private final String path;
	private final int bufferSize;

	FileStoreWriter(FileStore2 store, String path, int bufferSize) {
		this.store = store;
		this.path = path;
		this.bufferSize = bufferSize;
	}

	@Override
	public String getName() {
		return path;
	}

	@Override
	public boolean exists() throws IOException {
		return store.exists(path);
	}

	@Override
	public DataSource2 openInput() {
		return new CompressedEntrySource(store, path, Math.max(1, bufferSize / MEGABYTE));
	}

	@Override
	public OutputStream openOutput() throws IOException {
		return new AsyncOutputStream(store, path, bufferSize);
	}

	@Override
	public void close() throws IOException {

	}
}
