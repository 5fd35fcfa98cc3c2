/*
 * Task that returns a DataTable. It reuses the cache's stored table when the stored holder's key
 * equals this task's key, and otherwise calls cache.fetch(). Progress is set to 25% before the
 * check and to 75% after a fetch.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

class CachedFetcher extends ResultTask2<DataTable> {
	final DocumentCache cache;
	final TaskNode progress;
	final Callback4 key;
	final boolean[] flags;
	CachedFetcher(DocumentCache cache, TaskNode progress, Callback4 key, boolean[] flags) {
		this.cache = cache;
		this.progress = progress;
		this.key = key;
		this.flags = flags;
	}

	@Override
	public DataTable call() {
		if(progress!=null) progress.setProgress(0.25f);
		synchronized(this) {
			if(cache.cachedEntry != null) {
				ContextHolder f = cache.cachedEntry.get();
				// A null holder counts as a miss and falls through to a fresh fetch.
				if((f != null) && (ValueUtils.equalObjects(f.secondary, key))) {
					// flags[0] reports a cache hit back to the caller, so the array must have at
					// least one element.
					flags[0] = true;
					return f.primary;
				}
			}
		}
		DataTable table = cache.fetch();
		if(progress!=null) progress.setProgress(0.75f);
		return table;
	}
}
