/*
 * Keeps the disk space used by Docker images under a capacity by pruning images, containers and
 * volumes, with a read-write lock coordinating pruning against other work. scheduleCleanup submits
 * a task to the single executor; the task measures usage through loadEntries and, only if usage
 * reaches the capacity, takes the write lock, measures again and prunes in escalating steps. purge
 * prunes everything at once under the same write lock on the calling thread. loadEntries joins the
 * prunable-image list, grouped by id, with the size fields from the info JSON, and parseSize turns
 * size text into numbers using UNIT_MULTIPLIERS.
 */
package com.quarelia.dm;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.PlatformBridge;
import com.quarelia.FeatureGuard;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocaleUtil;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import com.quarelia.datamodel.Aggregate;
import com.quarelia.datamodel.DockerCommands;
import com.quarelia.datamodel.ExecutionContext;
import com.quarelia.datamodel.ReadLockSession;
import com.quarelia.datamodel.TransactionService;

public class SyncManager {
    /**
     * Table of log messages, JSON field names and name parts, filled once by the static block and
     * read by fixed index everywhere else.
     */
    private static final String[] STRINGS;
    public static final SyncManager INSTANCE;

    static {
        String[] strings = new String[51];
        // decodeBlock returns the next free slot, so the second block continues filling where the
        // first stopped.
        int count = decodeBlock("", '\u0018', 44, strings, 0);
        decodeBlock("", '\'', 109, strings, count);
        STRINGS = strings;
        // Built after STRINGS is assigned because the executor is created from two of its entries.
        INSTANCE = new SyncManager(240, ThreadUtil.newSingleExecutor(STRINGS[8], STRINGS[25]));
    }

    /**
     * Passed to pruneOlderThan; zero or less skips that pruning step entirely.
     */
    private final int maxSize;
    /**
     * Public; scheduleCleanup and purge hold its write side for the whole pruning run.
     */
    public final ReentrantReadWriteLock lock;
    private final ExecutorService executor;

    private SyncManager(int maxSize, ExecutorService executor) {
        this.maxSize = maxSize;
        this.executor = Objects.requireNonNull(executor);
        this.lock = new ReentrantReadWriteLock();
    }

    static SyncManager create(int maxSize, ExecutorService executor) {
        return new SyncManager(maxSize, executor);
    }

    // Decodes a block of length-prefixed entries; the first entry's length is passed in separately
    private static int decodeBlock(String data, int firstLength, int key, String[] out, int count) {
        // Each character is XORed with the key combined with the mask entry at position index % 7,
        // so the mask pattern repeats every seven characters within an entry.
        int[] mask = {57, 109, 83, 77, 90, 72, 97};
        int length = firstLength;
        int pos = 0;
        // Empty input leaves out untouched and returns count unchanged.
        if (data.length() == 0) return count;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int index = 0;
            // The do-while reads chars[0] before checking the length, so an entry of length zero
            // throws ArrayIndexOutOfBoundsException.
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            // Every entry after the first is preceded by one char whose numeric value is that
            // entry's length.
            length = data.charAt(pos);
            pos++;
        }
    }

    public ReadLockSession createTask(TransactionService transactionService, DockerCommands commands, ExecutionContext context, TaskNode node) {
        // Each call builds a new session bound to this manager and the given context and commands.
        return new ReadLockSession(transactionService, this, context, commands);
    }

    public final Future scheduleCleanup(TransactionService transactionService, DockerCommands commands, ExecutionContext context) {
        double dbCapacity = transactionService.getCapacity();
        // A capacity of zero or less disables cleanup: this logs and returns null instead of a
        // Future, so callers must allow for null.
        if (dbCapacity <= 0) {
            context.info(STRINGS[23]);
            return null;
        }

        // The executor runs one task at a time, so two scheduled cleanups never overlap.
        return executor.submit(() -> {
            // If the estimated usage is below the limit then return early
            Collection<Aggregate> entries;
            try {
                entries = loadEntries(context, commands);
            } catch (ContextException contextException) {
                context.warn(STRINGS[28], contextException);
                ErrorReporter2.report(contextException);
                return;
            }
            double usage = entries.stream().mapToDouble(x -> x.weight).sum();
            // Only usage strictly below capacity returns early; for example, weights 2e9 and 3e9
            // give 5e9 against a capacity of 4e9, so pruning proceeds, and equality also proceeds.
            if (usage < dbCapacity) {
                context.info(STRINGS[1]);
                return;
            }

            // Wait until we can get the write lock
            ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
            try {
                // An interrupt while waiting, such as from shutdownNow, ends the task through
                // WrappedException before the lock is held, so that path needs no unlock.
                writeLock.lockInterruptibly();
            } catch (InterruptedException ex) {
                throw new WrappedException(ex);
            }

            boolean completed = false;
            try {
                try {
                    context.info(STRINGS[45]);
                    context.info(STRINGS[0]);
                    // Measured again under the lock because usage may have changed while this task
                    // waited for it.
                    usage = loadEntries(context, commands).stream().mapToDouble(x -> x.weight).sum();
                    // Escalates: first removes entries older than maxSize and then containers,
                    // measures once more, and prunes images only if usage is still over capacity.
                    if (usage > dbCapacity && maxSize > 0) {
                        commands.pruneOlderThan(maxSize);
                        commands.pruneContainers();
                        usage = loadEntries(context, commands).stream().mapToDouble(x -> x.weight).sum();
                    }
                    if (usage > dbCapacity) {
                        commands.pruneImages();
                        commands.pruneContainers();
                    }
                    // Set only when every step finished; a runtime exception other than
                    // ContextException still passes through the finally and surfaces through the
                    // Future.
                    completed = true;
                } catch (ContextException ex) {
                    context.warn(STRINGS[11], ex);
                    ErrorReporter2.report(ex);
                }
            } finally {
                context.info(completed ? STRINGS[49] : STRINGS[37]);
                // Unlocking in finally releases the lock on every exit once it has been acquired.
                writeLock.unlock();
            }
        });
    }

    public void triggerWarmupForPurge() {
        // Nothing to do if we don't have a platform
        if (!FeatureGuard.isPlatformSet()) {
            return;
        }

        // Thread creation is deferred to the platform's invokeLater; the thread runs at minimum
        // priority under the main thread group.
        PlatformBridge.instance.invokeLater(() -> {
            ThreadGroup threadGroup = ThreadUtil.getMainGroup();
            ManagedThread thread = new WarmupThread(this, threadGroup, STRINGS[7] + getClass().getSimpleName() + STRINGS[3]);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        });
    }

    /** Stops the cleanup executor (at the application's shutdown). */
    public void shutdown() {
        // Interrupts a running cleanup; a task waiting in lockInterruptibly then fails with
        // WrappedException.
        executor.shutdownNow();
    }

    public void purge() {
        ExecutionContext context = ExecutionContext.create(STRINGS[47]);
        DockerCommands commands = new DockerCommands(context);

        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        try {
            // Blocks the caller until every reader and any cleanup task has released the lock.
            writeLock.lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new WrappedException(ex);
        }

        try {
            // Prunes unconditionally with no capacity check, and unlike scheduleCleanup it also
            // prunes volumes.
            commands.pruneImages();
            commands.pruneContainers();
            commands.pruneVolumes();
        } catch (ContextException ex) {
            context.warn(STRINGS[11], ex);
            ErrorReporter2.report(ex);
        } finally {
            context.info(STRINGS[37]);
            writeLock.unlock();
        }
    }

    private Collection<Aggregate> loadEntries(ExecutionContext context, DockerCommands commands) throws ContextException {
        // Read once per call, so one measurement uses a single mode throughout.
        boolean lenient = ExportFileSet.isLenient();

        context.info(STRINGS[15]);
        context.info(STRINGS[39]);
        List<JsonNode> images = commands.listPrunableImages();

        // Group the listed entries by id
        Map<String, Aggregate> id2Aggregate = new HashMap<>(images.size());
        // Listed entries that share an id are merged into one Aggregate whose values collect a key
        // joined from two fields of each entry.
        images.forEach(image -> {
            String id = image.get(STRINGS[33]).asText();
            Aggregate aggregate = id2Aggregate.get(id);
            if (aggregate == null) {
                aggregate = new Aggregate(id);
                id2Aggregate.put(id, aggregate);
            }
            final String key = image.get(STRINGS[14]).asText() + "" + image.get(STRINGS[32]).asText();
            aggregate.values.add(key);
        });

        context.info(STRINGS[36]);
        JsonNode info = commands.getInfo();
        JsonNode layers = info.get(STRINGS[40]);
        // A missing field makes get return null, so the failure is a NullPointerException here
        // rather than the IllegalStateException.
        if (!layers.isArray()) {
            throw new IllegalStateException(STRINGS[22] + info);
        }
        for (JsonNode image : layers) {
            String id = image.get(STRINGS[44]).asText();
            Aggregate aggregate = id2Aggregate.get(id);
            if (aggregate == null) {
                context.info(STRINGS[46] + image.get(STRINGS[41]).asText() + STRINGS[9] + image.get(STRINGS[6]).asText()
                        + STRINGS[2] + image.get(STRINGS[10]).asText() + STRINGS[17] + image.get(STRINGS[43]).asText()
                        + STRINGS[34] + id);

                // Untracked entries are skipped unless lenient
                if (!lenient) {
                    // Info entries whose id did not appear in the prunable list are logged and,
                    // when not lenient, contribute nothing.
                    continue;
                }
            }

            final String repository = image.get(STRINGS[41]).asText();
            final String tag = image.get(STRINGS[6]).asText();
            final String size = image.get(STRINGS[48]).asText();
            final String sharedSize = image.get(STRINGS[27]).asText();

            context.info(STRINGS[4] + repository + STRINGS[16] + tag + STRINGS[35] + size + STRINGS[29] + sharedSize + STRINGS[24] + id);

            assert aggregate.values.contains(repository + "" + tag);

            aggregate.total = parseSize(size);
            // The weight, parsed from the shared-size field, is what the capacity checks sum; if
            // an id appears twice in the info array, the later entry's sizes overwrite the
            // earlier.
            aggregate.weight = parseSize(sharedSize);
            if (lenient) {
                break;
            }
        }

        return id2Aggregate.values();
    }

    double parseSize(String size) {
        boolean strict = ExportFileSet.isStrict();

        // A fixed locale keeps the upper-casing, and with it the unit lookup, independent of the
        // default locale.
        var u = size.toUpperCase(LocaleUtil.CASE_LOCALE);

        // Split into the number and a unit of one or two trailing characters
        if (u.length() < 2) {
            throw new IllegalStateException(STRINGS[12] + u);
        }
        String digits, units;
        // For "1.5GB" the character before last is 'G', so units is "GB" and digits "1.5"; for
        // "20B" in strict mode it is '0', so units is "B" and digits "20".
        if (Character.isDigit(u.charAt(u.length() - 2))) {
            units = Character.toString(u.charAt(u.length() - 1));
            if (!strict) {
                units = u.substring(u.length() - 2);
            }
        } else {
            units = u.substring(u.length() - 2);
        }
        digits = u.substring(0, u.length() - units.length());

        // Parse the set value
        double value;
        try {
            // Unparsable digits are rethrown as IllegalStateException carrying the whole input and
            // the extracted number part.
            value = Double.parseDouble(digits);
        } catch (NumberFormatException ex) {
            throw new IllegalStateException(STRINGS[30] + u + STRINGS[19] + digits + STRINGS[26]);
        }

        // Get the multiplier for the units
        Double multiplier = UNIT_MULTIPLIERS.get(units);
        // An unknown unit suffix is an error rather than being treated as a multiplier of one.
        if (multiplier == null) {
            throw new IllegalStateException(STRINGS[13] + u + STRINGS[20] + units + STRINGS[31]);
        }

        // For example, a value of 1.5 with a multiplier of 1e09 returns 1.5e9.
        return value * multiplier;
    }

    /**
     * Static initializers run in textual order, so this map is built after the static block has
     * filled STRINGS; Map.of throws at class initialization on a duplicate or null key.
     */
    private static final Map<String, Double> UNIT_MULTIPLIERS =
            Map.of(
                    "", 1e-06,
                    STRINGS[18], 0.001,
                    STRINGS[5], 1.0,
                    STRINGS[50], 1000.0,
                    STRINGS[38], 1e06,
                    STRINGS[21], 1e09,
                    STRINGS[42], 1e12);
}
