/*
 * Serves QueryDataset objects by id from a cache filled from one project's manifest. open first
 * calls syncToMemory, which clears the cache and reads every manifest entry through FileTransfer
 * when the project differs. Both methods are synchronized, so a reload and a lookup never run at
 * once. The other ResourceLoader methods either do nothing or throw UnsupportedOperationException.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.util.ThrowingRunnable2;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.concurrent.ConcurrentMap;

public class KeyedListMerger implements ResourceLoader {

	private volatile Project project;
	private final ConcurrentMap<String, QueryDataset> cache;
	private FileTransfer serializer = new FileTransfer();

	KeyedListMerger() {
		cache = new StrictConcurrentHashMap<>();
	}

	@Override
	public synchronized QueryDataset open(Project project, String id) throws IOException {
		// The cache must match the requested project before the lookup.
		syncToMemory(project);
		return cache.get(id);
	}

	private synchronized void syncToMemory(Project project) throws IOException {
		// This compares references, so a different but equal Project object still triggers a full
		// reload.
		if (project == this.project) return;
		// empty the cache when a different project is being used
		cache.clear();
		BlockEntry mf = project.getManifest();
		// This is checked only when assertions are enabled.
		assert mf.isLoaded();
		mf.getEntries().readAll((keyedListId, keyedListEntry) -> {
			// read the keyedListEntry to get the keyed list itself
			cache.put(keyedListId, serializer.read(keyedListEntry, project.getOptions()));
		});
		// The project is recorded only after all entries were read, so a failed read makes the
		// next call reload again.
		this.project = project;
	}

	@Override
	public Resource open(BlockEntry entry, String resourceId) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void load(BlockEntry entry) throws IOException {
	}

	@Override
	public void warn(String message) {
	}

	@Override
	public void report(String message) {
	}

	@Override
	public <E extends Exception> void visit(Project project, String id, ThrowingRunnable2<E> progressInfo) throws E {
		throw new UnsupportedOperationException();
	}

}
