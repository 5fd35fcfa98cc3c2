package com.quarelia.datamodel;

import com.quarelia.BlockStorageProvider;
import com.quarelia.CacheRequest;
import com.quarelia.CacheStore;
import com.quarelia.ColumnDef;
import com.quarelia.ReadingMeta;
import com.quarelia.RequestContext;
import com.quarelia.resman.BlockingResourceKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a block store entry in step with the requests (columns) a copy takes: each one becomes a field of the
 * entry's reading meta; awaitCompletion saves the entry in the block storage; after close it takes no more.
 */
class FileSynchronizer {

	private final CacheRequest file;

	private boolean closed;

	FileSynchronizer(CacheStore store, CacheRequest file, BlockingResourceKey resourceKey, boolean async) {
		this.file = file;
	}

	void start(List<RequestContext> initialRequests) {
		enqueue(initialRequests);
	}

	synchronized void enqueue(List<? extends RequestContext> newRequests) {
		if (closed) {
			throw new IllegalStateException();
		}
		ReadingMeta meta = file.getReadingMeta();
		if (meta == null) {
			meta = new ReadingMeta();
			file.setReadingMeta(meta);
		}
		if (meta.fieldMetas == null) {
			meta.fieldMetas = new ArrayList<>();
		}
		for (RequestContext request : newRequests) {
			meta.fieldMetas.add(new ColumnDef(request));
		}
	}

	synchronized void awaitCompletion() {
		BlockStorageProvider.getStorage().replace(file);
	}

	synchronized void close() {
		closed = true;
	}
}
