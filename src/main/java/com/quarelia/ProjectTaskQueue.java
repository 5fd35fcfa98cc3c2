/*
 * Runs tasks on a thread pool in per-BlockEntry batches, so each entry's tasks run one batch at a
 * time while different entries proceed in parallel. enqueue appends to the entry's pending list
 * and starts a consumer only when the entry has no queue yet. That consumer takes every pending
 * task under the lock, runs them outside it and passes them to the ResourceCache. It then drops
 * the entry's queue, or starts another consumer if more tasks arrived meanwhile. Every access to
 * the queue map is synchronized on this object.
 */
package com.quarelia;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.IndentingPrintStream;
import com.quarelia.util.TextStyle;
import com.quarelia.util.ThreadUtil;

public class ProjectTaskQueue implements EventDispatcher2 {

    private static final Logger LOG;

    /**
     * Backlog above which an entry counts as overloaded: 11 pending tasks trip it, 10 do not.
     */
    private static final int MAX_BACKLOG = 10;

    /**
     * An entry is present exactly while a consumer for it is scheduled or running, which keeps a
     * second consumer from starting.
     */
    private final Map<BlockEntry, ProjectQueue> queues = new HashMap<>();

    private final ExecutorService executor;

    private ResourceCache listener;

    private static final String[] STRINGS;

    // Decodes the string constants used by this class.
    static {
        final String[] table = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int pos = -1;
        int key = 44;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0015';
            pos = -1;
            key = 73;
            lastPart = true;
        }
        STRINGS = table;
        LOG = LoggingSetup.getLogger(STRINGS[3]);
    }

    /**
     * Uses a pool sized to the processor count.
     */
    ProjectTaskQueue(ResourceCache listener) {
        this(listener, ThreadUtil.newPoolExecutor(ThreadUtil.getProcessorCount(), STRINGS[10], STRINGS[9]));
    }

    ProjectTaskQueue(ResourceCache listener, ExecutorService executor) {
        this.listener = Objects.requireNonNull(listener);
        this.executor = Objects.requireNonNull(executor);
    }

    @Override
    public synchronized void enqueue(AbstractTask task) {
        BlockEntry entry = task.getSource();
        ProjectQueue queue = this.queues.get(entry);
        // No queue means no consumer is active for this entry, so this call must start one;
        // otherwise the running consumer's finally block picks the task up.
        if (queue == null) {
            queue = new ProjectQueue();
            queue.tasks.add(task);
            this.queues.put(entry, queue);
            spawnConsumingTaskForProject(entry);
        } else {
            queue.tasks.add(task);
        }
    }

    private void spawnConsumingTaskForProject(final BlockEntry entry) {
        this.executor.execute(() -> {
            // The wrap marker comes from the text style current on the pool thread when the job
            // runs, and is cleared afterwards even if consumption throws.
            IndentingPrintStream.setWrapMarker(TextStyle.current().getWrapMarker());
            try {
                consumeProject(entry);
            } finally {
                IndentingPrintStream.clearWrapMarker();
            }
        });
    }

    private void consumeProject(BlockEntry entry) {
        try {
            final LinkedList<AbstractTask> tasks;
            synchronized (this) {
                final ProjectQueue queue = this.queues.get(entry);
                assert(queue != null);
                // Copying before clearing lets the batch run without holding the lock, while
                // enqueue keeps adding to queue.tasks.
                tasks = (LinkedList<AbstractTask>) queue.tasks.clone();
                if (tasks.size() > MAX_BACKLOG) {
                    LOG.trace(tasks.size() + STRINGS[5] + entry + STRINGS[1]);
                }
                queue.tasks.clear();
                // This second copy is what describeQueue reports as in flight until the finally
                // block sets it back to null.
                queue.snapshot = (LinkedList<AbstractTask>) tasks.clone();
            }

            assert(!tasks.isEmpty());
            // A failing batch is logged and reported, but the listener is still notified with the
            // same tasks.
            try {
                EventDispatcher2.executeAll(tasks);
            } catch (Throwable e) {
                ErrorReporter2.logError((Object) (STRINGS[2] + entry), e);
                ErrorReporter3.reportException(e);
            }

            try {
                EventDispatcher2.notifyListener(tasks, this.listener);
            } catch (Throwable e) {
                ErrorReporter3.reportQuietly(e);
            }
        } finally {
            // This runs under the same lock as enqueue. A task added during the batch is either
            // seen here, which starts a new consumer, or arrives after the removal and starts one
            // itself.
            synchronized (this) {
                final ProjectQueue queue = this.queues.get(entry);
                assert(queue != null);
                queue.snapshot = null;
                if (queue.tasks.isEmpty()) {
                    this.queues.remove(entry);
                } else {
                    spawnConsumingTaskForProject(entry);
                }
            }
        }
    }

    /**
     * Counts only tasks still waiting, not the batch in flight.
     */
    @Override
    public synchronized boolean isOverloaded(BlockEntry entry) {
        final ProjectQueue queue = this.queues.get(entry);
        return queue != null && queue.tasks.size() > MAX_BACKLOG;
    }

    /**
     * Returns null when the entry has no queue, or when none of its in-flight or pending tasks is
     * active. Otherwise it returns the counts and display names of active tasks, in-flight first.
     */
    @Override
    public synchronized String describeQueue(final BlockEntry entry) {
        final ProjectQueue queue = this.queues.get(entry);
        if (queue == null) {
            return null;
        }
        final List<AbstractTask> pending = pendingTasks(queue.tasks);
        final List<AbstractTask> inFlight = pendingTasks(queue.snapshot);
        if (pending.isEmpty() && inFlight.isEmpty()) {
            return null;
        }
        final int inFlightSize = inFlight.size();
        final String inFlightText = joinTaskNames(inFlight);
        final int pendingSize = pending.size();
        final String pendingText = joinTaskNames(pending);
        return STRINGS[0] + inFlightSize
                + STRINGS[4] + inFlightText
                + STRINGS[6] + pendingSize
                + STRINGS[8] + pendingText;
    }

    /**
     * A null list (no batch in flight) gives an empty result, and inactive tasks are dropped.
     */
    private List<AbstractTask> pendingTasks(final LinkedList<AbstractTask> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list.stream()
                .filter(AbstractTask::isActive)
                .collect(Collectors.toList());
    }

    /**
     * An empty collection yields an empty string rather than just the prefix.
     */
    private String joinTaskNames(final Collection<AbstractTask> collection) {
        if (collection.isEmpty()) {
            return "";
        }
        return STRINGS[7] + collection.stream()
                .map(AbstractTask::getDisplayName)
                .collect(Collectors.joining(""))
                + "";
    }

    /**
     * True if any entry's pending list exceeds MAX_BACKLOG, for example one entry with 11 waiting
     * tasks.
     */
    @Override
    public synchronized boolean anyOverloaded() {
        return this.queues.values().stream()
                .anyMatch(q -> q.tasks.size() > MAX_BACKLOG);
    }

    /**
     * Only shuts the executor down; the queue map is left as it is.
     */
    @Override
    public void shutdown() {
        this.executor.shutdown();
    }

}
