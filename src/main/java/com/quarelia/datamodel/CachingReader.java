/*
 * Reads blocks by handing each position to a FileSearchBase that is created and initialized on the
 * first read and reused for every later read; release disposes it only if it was ever created.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public class CachingReader extends AbstractReader<BatchAppendFolderOptions> {
	
	private FileSearchBase cache = null;
	
	public CachingReader(ExecutionContext2<BatchAppendFolderOptions> holder) {
		super(holder);
	}

	@Override
	protected ImportResult read(String feed, Position2 it, TaskNode reporter) throws Exception {
		String prv = ReaderFlags.marker();
		
		if (cache == null) {
			// With useDiskCache set a ResultWriterTask is chosen, but a null marker from
			// ReaderFlags swaps it for a CachedResultSource; without useDiskCache a
			// CachedResultSource is always used.
			if (sourceContext.getOptions2().useDiskCache) {
				cache = new ResultWriterTask();
				if (prv == null) cache = new CachedResultSource();
			}
			else {
				cache = new CachedResultSource();
			}
			// initialize runs once, before the first read reaches the cache.
			cache.initialize(factory, sourceContext.getOptions2(), sourceContext, reporter);
		}
			
		return cache.read(it);
	}

	@Override
	public void release() {
		if (cache != null) cache.dispose();
	}

}
