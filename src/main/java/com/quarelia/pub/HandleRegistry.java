/*
 * Process-wide registry mapping numeric handles to DocumentCache entries, one per registered
 * editor and context. register reuses the lowest released handle, or else takes the next new
 * number, and release disposes the cache and returns its handle for reuse. open and dispatch look
 * the handle up under the lock but call the cache outside it; for unknown handles they do nothing,
 * and open returns null. isLocked reports whether a change is suppressed, read-only, frozen or
 * persistent, or whether it matches the item property on its source.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.ItemRegistry4;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.ValueBase;
import com.quarelia.util.TaskNode;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class HandleRegistry {
	
	public static final HandleRegistry instance = new HandleRegistry();
	
	private final Map<Long,DocumentCache> handles;
	private long nextHandle;
	/**
	 * Released handles, kept sorted so the smallest is reused first.
	 */
	private final TreeSet<Long> freeHandles; 
	
	private HandleRegistry() {
		handles = new HashMap<Long,DocumentCache>();
		nextHandle = 0;
		freeHandles = new TreeSet<Long>();
	}
	
	public DataTable open(long h, TaskNode tn, Callback4 callback) {
		DocumentCache doc;
		synchronized (this) {
			// Only the map lookup holds the registry lock, and loading runs after the lock is
			// dropped.
			doc = handles.get(h);
		}
		if (doc == null) return null;
		return doc.getOrLoad(tn, callback);
	}
	
	public void dispatch(long h, ValueBase<?> key, DataVersion dv) {
		DocumentCache doc;
		synchronized (this) {
			doc = handles.get(h);
		}
		if (doc == null) return;
		doc.addListener(key, dv);
	}
	
	public synchronized long register(EditorFactory editor, DataTable2 context) {
		long handle;
		if (freeHandles.isEmpty()) {
			// For example, register, register, release(0), register gives handles 0, 1, then 0
			// again, and the next register gives 2.
			handle = nextHandle++;
		}
		else {
			handle = freeHandles.first();
			freeHandles.remove(handle);
		}
		handles.put(handle, new DocumentCache(handle, editor, context));
		return handle;
	}
	
	public synchronized void release(long handle) {
		DocumentCache doc = handles.get(handle);
		if (doc == null) return;
		doc.release();
		// A handle is freed only after its cache is released. An unknown or already released
		// handle returns early, so no handle enters the free set twice.
		handles.remove(handle);
		freeHandles.add(handle);
	}
	
	public static boolean isLocked(ChangeEvent2 change) {
		if (change.isSuppressed() || change.isReadOnly() || change.isFrozen()) return true;
		if (change.matchesProperty((Property)Constants.PROPERTY, (PanelSource)change.getSource(), (Key2)ItemRegistry4.ITEM_L.key)) return true;
		if (change.isPersistent()) return true;
		return false;
	}
}
