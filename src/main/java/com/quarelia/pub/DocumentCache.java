/*
 * Caches a change set loaded from a data table. The table is held weakly and the editor through a
 * tracked reference, so the cache keeps neither alive. With an active session and a caller off the
 * event thread, getOrLoad runs the fetch on the event thread and keeps the result in a soft entry
 * keyed by the callback. Otherwise it fetches directly each time. The instance listens to the
 * table and drops the entry whenever HandleRegistry.isLocked accepts an event.
 */
package com.quarelia.pub;

import com.quarelia.ArrayFactory;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.ChangeMerger;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.ValueBase;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Logger2;
import com.quarelia.util.Messages;
import com.quarelia.util.SoftRefCache;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TrackedWeakReference;
import com.quarelia.util.ValueUtils;

import java.awt.EventQueue;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

class DocumentCache implements ChangeHandler {

	final long handle;
	final TrackedWeakReference<EditorFactory> cache;
	private final WeakReference<DataTable2> owner;
	/**
	 * Soft so memory pressure can drop it; read and written under this instance's lock; null means
	 * nothing is cached.
	 */
	SoftReference<ContextHolder> cachedEntry = null;
	/**
	 * Message keys for prepare's warning, decoded once when the class loads.
	 */
	private static final String[] strings;

	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char chunkLength = '\u0016';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			++pos;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= 127 ^ keyAt(index);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * Key that cycles with period seven by position; the static decoder combines it with 127.
	 */
	private static int keyAt(final int index) {
		switch (index % 7) {
			case 0:
				return 26;
			case 1:
				return 96;
			case 2:
				return 123;
			case 3:
				return 53;
			case 4:
				return 61;
			case 5:
				return 6;
			default:
				return 42;
		}
	}
	
	/**
	 * Unregisters only under the same condition the constructor used to register: the table is
	 * still reachable and has state. It then clears both references and the cached entry.
	 */
	synchronized void release() {
		final DataTable2 ctx = owner.get();
		if (ctx != null) {
			if (ctx.getState() != null) {
				ctx.removeListener(this);
			}
		}
		owner.clear();
		cache.clear();
		clearCachedEntry();
	}
	
	private synchronized void clearCachedEntry() {
		if (cachedEntry == null) return;
		cachedEntry = null;
	}
	
	DocumentCache(final long handle, final EditorFactory editor, final DataTable2 context) {
		this.handle = handle;
		this.owner = new WeakReference<>(context);
		this.cache = new DocumentReference(this, editor);
		// Registration depends on the table having state; release checks that condition before
		// removing the listener.
		if (context.getState() != null) {
			context.addListener(this);
		}
	}
	
	ChangeSet getOrLoad(final TaskNode task, final Callback4 callback) {
		final DataTable2 ctx = owner.get();
		if (ctx == null) return null;
		if (ctx.getSession().getSession() != null && !EventQueue.isDispatchThread()) {
			/*
			 * Off the event thread: reuse the cached result for the same callback,
			 * or fetch and cache a new one.
			 */
			synchronized (this) {
				if (cachedEntry != null) {
					final ContextHolder cache = cachedEntry.get();
					if (cache != null) {
						// A hit needs the stored callback to equal this one per
						// ValueUtils.equalObjects; a different callback forces a new fetch.
						if (ValueUtils.equalObjects(cache.secondary, callback)) return (ChangeSet) cache.primary;
					}
				}
			}
			// CachedFetcher may set this flag; when it does, the result is returned without
			// prepare and without replacing the cached entry.
			final boolean[] isSame = { false };
			try {
				final ChangeSet fetched = (ChangeSet) EdtUtil.invokeAndGet(new CachedFetcher(this, task, callback, isSame), true);
				if (fetched == null) return null;
				if (isSame[0]) return fetched;
				prepare(fetched, callback);
				synchronized (this) {
					ContextHolder pending = new ContextHolder(this);
					pending.primary = fetched;
					pending.secondary = callback;
					cachedEntry = new SoftRefCache<ContextHolder>(pending);
				}
				return fetched;
			} catch(final RuntimeException e) {
				throw e;
			} catch(final Exception e) {
				throw new RuntimeException(e);
			} finally {
				// Runs on every exit from this try, thrown or not; the earlier cache-hit return
				// happens before the try.
				if (task != null) task.finish();
			}
		}
		// On the event thread, or with no session, the fetch is synchronous and nothing is cached.
		final ChangeSet fetched = this.fetch();
		if (fetched == null) return null;
		prepare(fetched, callback);
		return fetched;
	}
	
	void addListener(final ValueBase<?> value, final DataVersion newSort) {
		final DataTable2 ctx = owner.get();
		if (ctx == null) return;
		// The new sort goes both to a task registered on the table and directly to any live cached
		// set, so the cached copy matches.
		ctx.addListener(new ConditionalApplyTask(this, ctx, value, newSort));
		synchronized (this) {
			if (cachedEntry != null) {
				final ContextHolder entry = cachedEntry.get();
				if (entry != null) {
					entry.primary.setSort(value, newSort);
				}
			}
		}
	}
	
	private void prepare(final ChangeSet fetched, final Callback4 callback) {
		if (!fetched.getMetadata().isLoaded() && fetched.getMetadata().isWarned()) {
			Logger2.showMessage(null, Messages.getString(strings[0]), Messages.getString(strings[1]));
			fetched.getMetadata().setWarned(true);
		}
		// Refresh runs before the callback, so the callback always receives the refreshed set.
		ChangeMerger.refresh(fetched);
		if (callback != null) callback.onComplete(fetched);
	}
	
	@Override
	public void handle(final ChangeEvent2 event) {
		if (HandleRegistry.isLocked(event)) {
			clearCachedEntry();
		}
	}

    /**
     * Builds a new change set from the table on each call; returns null once the table has been
     * collected.
     */
    final ChangeSet fetch() {
        final DataTable2 ctx = owner.get();
        if (ctx == null) return null;
        return ArrayFactory.create(ctx);
    }

}
