/*
 * Produces one cache entry for a CacheContext on a WorkerThread3. run first tries the disk store
 * when disk caching is enabled, and on a miss calls the key's factory. It then checks that the
 * result's settings equal the request's and hands the result to the cache through
 * completeProduction. Cancellation and interruption abort the production, while other errors are
 * wrapped as a ContextualException and recorded with completeWithValue. A static registry of
 * running workers plus a counter moved by activate and deactivate sets worker priority: 7 while
 * the counter is nonzero, 3 when it is zero.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.BeanUtils3;
import java.util.HashSet;
import java.util.Set;

class ComputeTask implements ShapeContainer {
    /**
     * Workers currently inside run; every access is static synchronized, so the class lock guards
     * it.
     */
    private static Set<WorkerThread3> activeThreads;
    /**
     * Net count of activate calls minus deactivate calls. Only the transitions to 1 and to 0
     * re-prioritize workers.
     */
    private static int activeCount;
    final CacheContext request;
    final HashedValue key;
    final Thread thread;
    /**
     * Root of this task's progress tree; closed in release.
     */
    final TaskNode baseStore;
    final TaskNode diskStore;
    /**
     * Node handed out by getOwner for the computation stage; it is baseStore itself when no disk
     * or memory stages are created.
     */
    final TaskNode store;
    final TaskNode memoryStore;
    private static final String[] strings;

    /**
     * Only the 0→1 transition walks the registry, since other increments leave computePriority's
     * answer unchanged; for example, going from 1 to 2 keeps priority at 7.
     */
    public static synchronized void activate() {
        Bean[] stack = DragState.getStackTrace();
        activeCount++;
        if (activeCount == 1) {
            for(WorkerThread3 t : activeThreads) {
                t.setPriority(computePriority());
                if (stack != null)
                    break;
            }
        }
    }

    /**
     * Mirror of activate: on reaching 0, each registered worker drops to priority 3. Calls must
     * pair with activate because the count is not clamped at zero.
     */
    public static synchronized void deactivate() {
        Bean[] stack = DragState.getStackTrace();
        activeCount--;
        if (activeCount == 0) {
            for(WorkerThread3 t : activeThreads) {
                t.setPriority(computePriority());
                if (stack != null)
                    break;
            }
        }
    }

    /**
     * These are java.lang.Thread priority levels: 3 is below NORM_PRIORITY (5), and 7 is above it.
     */
    private static synchronized int computePriority() {
        return activeCount == 0 ? 3 : 7;
    }

    private static synchronized void register(WorkerThread3 worker) {
        activeThreads.add(worker);
    }

    private static synchronized void unregister(WorkerThread3 worker) {
        activeThreads.remove(worker);
    }

    ComputeTask(CacheContext request) {
        Bean[] stack = DragState.getStackTrace();

        this.request = request;
        key = request.createKey();
        thread = Thread.currentThread();
        baseStore = TaskNode.createRoot(request.settings.describe(), true);
        // Without disk caching there is a single stage, so progress is reported on the root and
        // diskStore and memoryStore stay null.
        if (!request.cache.cacheMode.disk && stack == null) {
            diskStore = null;
            store = baseStore;
            memoryStore = null;
            return;
        }
        // store is added without a weight and then set to 1.0, while the disk and memory children
        // get 0.1 both in addChild and in setWeight.
        diskStore = baseStore.addChild(MessageFormatter.format(strings[5]), 0.1F);
        store = baseStore.addChild(MessageFormatter.format(strings[14]));
        memoryStore = baseStore.addChild(MessageFormatter.format(strings[10]), 0.1F);
        diskStore.setWeight(0.1F);
        store.setWeight(1.0F);
        memoryStore.setWeight(0.1F);
    }

    @Override
    public HashedValue getLast() {
        return key;
    }

    @Override
    public CacheContext getController() {
        return request;
    }

    @Override
    public boolean isEmpty() {
        // Acts as the cancellation test: true when ThreadUtil.consumeInterrupt reports an
        // interrupt, or when the cache no longer treats this task as the current session's
        // producer.
        if (ThreadUtil.consumeInterrupt())
            return true;
        return !request.cache.isCurrentSession(this);
    }

    @Override
    public void clear() {
        // Clears nothing; it is a checkpoint that throws WrappedException once isEmpty reports
        // cancellation.
        if (isEmpty())
            throw new WrappedException();
    }

    @Override
    public TaskNode getOwner() {
        return store;
    }

    /**
     * Must run on a WorkerThread3, or the cast throws ClassCastException. Once the try is entered,
     * the outer finally undoes every piece of setup whatever the outcome.
     */
    void run() throws ContextualException, WrappedException {
        WorkerThread3 worker = (WorkerThread3)Thread.currentThread();
        worker.task = this;
        Bean[] stack = DragState.getStackTrace();
        ActivityLog activity = MessageDialogs.pushScope();
        // Registering before reading computePriority means a concurrent activate or deactivate
        // also reaches this worker, and the value set here reflects the current count.
        register(worker);
        worker.setPriority(computePriority());
        request.startTracking(baseStore, false);
        // Pushed context message is popped in the outer finally.
        DiagnosticContext.pushMessage(strings[3] + key);
        worker.setLabel(key.getSimpleClassName());
        try {
            AppContext3.context.setActive(false);
            try {
                Chain result = null;
                boolean stored = false;
                if (request.cache.cacheMode.disk) {
                    result = request.dispatcher.disk.load(key, diskStore);
                    if (result instanceof CachedResult && !((CachedResult)result).isStale()) {
                        request.dispatcher.disk.evict(key);
                        result = null;
                    }
                    // Marks the disk stage as finished without output when nothing usable was
                    // loaded.
                    if (result == null)
                        diskStore.skip();
                    // Records whether the value came from disk; it is passed on to
                    // completeProduction.
                    stored = result != null;
                }
                // The factory runs inside its own activity scope. The finally forwards that
                // scope's entries to the cache listeners even when create throws.
                if (result == null) {
                    DiagnosticContext.pushMessage(strings[0] + key);
                    ActivityLog activity2 = MessageDialogs.pushScope();
                    try {
                        result = key.getFactory().create(this);
                    } finally {
                        activity2.end();
                        addAll(activity2.getEntries());
                        DiagnosticContext.pop();
                    }
                }
                // The result's settings must equal the requested ones. On a mismatch, both
                // settings and several diffs are printed to stderr, then a RuntimeException is
                // thrown; the Throwable catch below records it as a ContextualFailure.
                if (!request.settings.equals(result.getNext())) {
                    System.err.println(strings[4] + request.settings.describe() + strings[6] + result.getNext().describe() + "\n");
                    BeanUtils3.getField(request.settings);
                    BeanUtils3.getField(result.getNext());
                    System.err.println(strings[1]);
                    BeanUtils3.printDiff(request.settings, result.getNext(), strings[16], strings[11]);
                    System.err.println(strings[15]);
                    System.err.println(strings[17]);
                    BeanUtils3.printDiff(request.settings, result.getNext(), strings[7], strings[2]);
                    System.err.println(strings[9]);
                    System.err.println(strings[8]);
                    BeanUtils3.printDiff(request.settings, result.getNext(), strings[7], strings[2]);
                    System.err.println(strings[9]);
                    System.err.println(strings[18]);
                    BeanUtils3.printDiff(request.settings, result.getNext(), strings[7], strings[2]);
                    System.err.println(strings[9]);

                    System.err.println(strings[13] + request.settings.equals(result.getNext()));
                    throw new RuntimeException(strings[12] + request.settings.getClass());
                }
                request.cache.completeProduction(this, result, stored);
            } finally {
                // Runs on success and failure alike, pairing with setActive(false) above.
                AppContext3.context.clearActive();
            }
        } catch(WrappedException wrapped) {
            // Cancellation aborts the production rather than recording a value, and the same
            // exception propagates.
            request.cache.abortProduction(this);
            throw wrapped;
        } catch(InterruptedException error) {
            // InterruptedException is checked and not declared by run, so it is rethrown through
            // Errors.toUnchecked after aborting.
            request.cache.abortProduction(this);
            throw Errors.toUnchecked(error);
        } catch(Throwable error) {
            if (Errors.isInterruption(error)) {
                request.cache.abortProduction(this);
                Errors.rethrowInterrupt(error);
            }
            // ThreadDeath is rethrown unchanged so that stopping a thread is not recorded as a
            // cached failure.
            if (error instanceof ThreadDeath)
                throw (ThreadDeath)error;
            ContextualException failure;
            // An existing ContextualException is reused as the failure; anything else is wrapped
            // in a ContextualFailure bound to the request.
            if (error instanceof ContextualException && stack == null)
                failure = (ContextualException)error;
            else {
                if (error instanceof ContextualException)
                    Bean.prepare(new String[3]);
                failure = new ContextualFailure(request, error);
            }
            // The failure is recorded with the cache as this task's value before it is thrown to
            // the caller.
            request.cache.completeWithValue(this, failure);
            throw failure;
        } finally {
            // Teardown: clears the label, pops the message, ends the activity scope and forwards
            // its entries, unlinks the task and unregisters. Priority returns to 3 regardless of
            // activeCount.
            worker.setLabel((String)null);
            DiagnosticContext.pop();
            activity.end();
            addAll(activity.getEntries());
            worker.task = null;
            unregister(worker);
            worker.setPriority(3);
            release();
        }
    }

    /**
     * Closes the progress root, then stops the tracking that run started with startTracking.
     */
    void release() {
        baseStore.close();
        request.stopTracking(baseStore);
    }

    @Override
    public void addAll(CacheListener... listeners) {
        // Listeners are registered with the cache under this task.
        request.cache.addListeners(this, listeners);
    }

    static {
        // Decodes the string table, stored in two parts with different keys.
        String[] decoded = new String[19];
        int decodedIndex = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = '\n';
        int start = -1;
        int cipher = 67;
        boolean lastPart = false;
        if (encoded.length() != 0) while (true) {
            start++;
            // start is pre-incremented to step over the length character. It begins at -1 so that
            // the first chunk starts at index 0.
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int offset = 0;
            do {
                int mask;
                switch (offset % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 124;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[offset] = (char)(chars[offset] ^ (cipher ^ mask));
                offset++;
            } while (offset < chars.length);
            decoded[decodedIndex++] = new String(chars).intern();
            // If characters remain, the next one gives the following chunk's length. Otherwise the
            // loop switches once to the second segment with cipher 31, then stops.
            if ((start += chunkLength) < length) {
                chunkLength = encoded.charAt(start);
                continue;
            }
            if (lastPart)
                break;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0012';
            start = -1;
            cipher = 31;
            lastPart = true;
        }
        strings = decoded;
        // The worker registry and counter are set up here, after the string table.
        activeThreads = new HashSet<>();
        activeCount = 0;
    }

    private static WrappedException unwrap(WrappedException wrapped) {
        return wrapped;
    }
}
