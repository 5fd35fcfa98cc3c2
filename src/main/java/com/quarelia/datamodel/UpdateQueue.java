/*
 * Runs PresetUpdate jobs for block entries on a fixed thread pool and records which updates are
 * still pending for each entry key. Every change to a key's list happens under that key's striped
 * lock. This covers enqueueing, a task's own cleanup when it finishes, and cancelling or removing
 * by predicate. A finished task drops its own record, and an entry's key leaves the map once its
 * list is empty. ResourceCache asks getUpdateState, through a resolver registered at class load,
 * whether a key still has pending work.
 */
package com.quarelia.datamodel;

import com.google.common.util.concurrent.Striped;
import com.quarelia.BlockEntry;
import com.quarelia.ContextSupplierFactory;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ResourceCache;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HookRegistry;
import com.quarelia.util.IndentingPrintStream;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.Releasable;
import com.quarelia.util.ResourceCloser;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.TextStyle;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 *  The name is slightly misleading as we also allow cancelling of updates via this class.
 *
 */
public class UpdateQueue {
    public static final UpdateQueue instance;
    
    private final ExecutorService executor;
    /**
     * Keyed by BlockEntry.getKey(). An empty list is never kept in the map, so a key present in
     * the map means at least one update is pending.
     */
    private final ConcurrentHashMap<String, List<PendingUpdate>> pendingUpdates;
    /**
     * The stripe count equals the processor count, so two different keys can share one lock and
     * block each other.
     */
    private final Striped<Lock> keyLocks;
    
    // whether to report errors for running updates
    private static boolean reportErrors;
    
    static {
        // decodes the class's string table
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0017';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 121;
                        break;
                    case 4:
                        key = 109;
                        break;
                    case 5:
                        key = 56;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (91 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        // strings must be assigned before the constructor runs, because the constructor reads
        // strings[0] and strings[1].
        strings = decoded;
        instance = new UpdateQueue();
        // Registered only after instance exists, since the resolver calls instance.getUpdateState.
        ResourceCache.setNameResolver(new Function<BlockEntry, String>() {
        	@Override
        	public String apply(BlockEntry t) {
        		return instance.getUpdateState(t);
        	}
        	
        });
        reportErrors = true;
    }
    
    private UpdateQueue() {
        int poolSize = ThreadUtil.getProcessorCount();
        final String[] strings2;
        // The pool's thread count equals the processor count. Two string-table entries are passed
        // to the executor factory as its naming arguments.
        this.executor = ThreadUtil.newFixedExecutor(poolSize, (strings2 = strings)[1], strings2[0]);
        this.pendingUpdates = new SizedConcurrentMap<>();
        this.keyLocks = Striped.lock(ThreadUtil.getProcessorCount());
    }
    
    /**
     * Enqueues the given update for execution, unless an update of the same class has already been enqueued for the same entry and name.
     * @param entry The entry whose block is updated.
     * @param name  The name of the block.
     * @param update The update.
     */
    public void enqueueUpdate(final BlockEntry entry, final String name, final PresetUpdate update) {
        // The gate state is read before the lock is taken and decides whether Bean.setDefaults is
        // called after enqueueing.
        boolean createMode = ListenerGate.isActive();
        final String key = entry.getKey();
        runLocked(key, () -> {
            List<PendingUpdate> entryList = pendingUpdates.get(key);
            if (entryList == null) {
                entryList = new ArrayList<>();
                pendingUpdates.put(key, entryList);
            }
            // if an equivalent update is already scheduled, do nothing.
            List<PendingUpdate> duplicates = entryList.stream().filter(lu -> ObjectUtil.equalObjects(name, lu.label) && update.getClass() == lu.source.getClass()).collect(Collectors.toList());
            if (!duplicates.isEmpty()) {
                return;
            }
            // Submission and registration both happen under the key lock. A task that finishes at
            // once blocks in its cleanup's removePendingUpdates until its record has been added,
            // so no stale record is left behind.
            Future<?> f = executor.submit(createTask(entry, name, update));
            entryList.add(new PendingUpdate(update, f, name));
        });
        if (!createMode)
        	Bean.setDefaults(new String[5]);
    }

	private Runnable createTask(final BlockEntry entry, final String name, final PresetUpdate update) {
		// Created on the enqueuing thread but started only when the worker runs the task.
		final HookRegistry hr = HookRegistry.create();
		return new Runnable() {
			@Override
		    public void run() {
				IndentingPrintStream.setWrapMarker(TextStyle.current().getWrapMarker());
		        try (ResourceCloser hc = hr.start()) {
		        	// If the project is gone, the task just returns. The finally block still
		        	// clears the running flag and removes the record.
		        	Project project = ItemRegistry3.instance.findItem(entry);
		            if (project == null) 
		            	return;
		            // the update is prepared using the project's locale
		            Locale locale = project.getLocale();
		            // A WrappedException during prepare ends the task quietly, without reporting.
		            try (Releasable cc = ContextSupplierFactory.createLocaleCache(locale)) {
		            	update.prepare();
		            }
		            catch (WrappedException e) {
		            	return;
		            }
		            // stop if interrupted
		            if (Thread.currentThread().isInterrupted())
		            	return;
		            ItemRegistry3.instance.ifPresent(entry, l -> l.useModel((ProjectModel3 model) -> {
	                    // The block is looked up by name in the current workflow at run time, and
	                    // nothing is applied if it no longer exists.
	                    Block<?> block = BlockGraph.findBlockIn(model.workflow, name);
	                    if (block == null) {
	                        return;
	                    }
	                    if (update.accepts(block.options)) {
	                        BlockOptions options = BeanUtils3.copyOptions(block.options);
	                        update.apply(block.options);
	                    }
		            }));
		        }
		        catch (WrappedException e) {
		        	// ignored
		        }
		        // report task failures before rethrowing them
		        catch (RuntimeException ex) {
                    // Reads the static flag, so failures are not reported while runUnreported is
                    // running on any thread.
                    if (reportErrors) {
                        ErrorReporter2.report(ex);
                    }
		            throw ex;
		        }
		        finally {
		        	// The nested finally removes the record even if setRunning throws. The false
		        	// argument only drops the record and does not cancel the future.
		        	IndentingPrintStream.clearWrapMarker();
		            try {
		                update.setRunning(false);
		            }
		            finally {
		                removePendingUpdates(entry.getKey(), lu -> lu.source == update, false);
		            }
		        }
		    }
		};
	}
    
    public void cancelUpdate(final BlockEntry entry, final String name) {
    	// Matches by label alone, whatever the update class, and cancels each match.
    	removePendingUpdates(entry.getKey(), pu -> pu.getLabel().equals(name), true);
    }
    
    public void cancelAll(final BlockEntry entry) {
    	removePendingUpdates(entry.getKey(), pu -> true, true);
    }
    
    public void removeMatching(final BlockEntry entry, final String name, final BlockOptions options, final BlockOptions options2) {
    	// Cancels only updates whose label matches null-safely and whose source accepts both
    	// option sets.
    	removePendingUpdates(entry.getKey(), pu -> ObjectUtil.equalObjects(name, pu.label) && pu.source.matches(options, options2), true);
    }

	private void removePendingUpdates(final String key, final Predicate<? super PendingUpdate> predicate, boolean cancel) {
		// guard against races when cancelling/removing
		runLocked(key, () -> {
			List<PendingUpdate> entryList = this.pendingUpdates.get(key);
			if (entryList != null) {
			    // Matches are collected first, so the list is not changed while it is being
			    // streamed.
			    List<PendingUpdate> matched = entryList.stream().filter(predicate).collect(Collectors.toList());
			    if (cancel)
			    	matched.forEach($ -> {
				    	// Passing true interrupts a task that is already running.
				    	$.future.cancel(true);
				    	$.source.setRunning(true);
			    	});
			    entryList.removeAll(matched);
			    // Removing an empty list keeps getUpdateState's containsKey check meaningful.
			    if (entryList.isEmpty())
			        this.pendingUpdates.remove(key);
			}
        });
	}
	
	private void runLocked(final String key, Runnable r) {
		// The same key always maps to the same lock.
		Lock lock = keyLocks.get(key);
		try {
			lock.lockInterruptibly();
        }
        catch (InterruptedException e1) {
    	    // If the thread is interrupted while waiting, r never runs and the caller gets an
    	    // unchecked WrappedException.
    	    throw new WrappedException(e1);
        }
		try {
            r.run();
        }
        finally {
			lock.unlock();
        }
	}
    
    public Map<String, List<PendingUpdate>> getPendingUpdates() {
        // Returns the live map, not a copy. Its lists are changed under the key locks, which this
        // getter does not take.
        return this.pendingUpdates;
    }
    
    /**
     * Executes the supplied Callable with error reporting disabled. The callable
     * still propagates its (checked) exceptions to its caller.
     */
    public void runUnreported(Callable<Void> c) throws Exception {
        // The flag is static and is restored in finally, even if c throws.
        reportErrors = false;
        try {
        	c.call();
        }
        finally {
        	reportErrors = true;
        }
    }
    
    private final static String[] strings;
    
    private String getUpdateState(final BlockEntry entry) {
    	final String key = entry.getKey();
        // Returns strings[2] while the entry has any pending update, and null otherwise.
        return this.pendingUpdates.containsKey(key) ? strings[2] : null;
    }
}
