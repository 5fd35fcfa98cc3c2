/*
 * Tracks a Criterion per node together with a usage counter. `register` inserts an entry and then
 * notifies the listener. `lookup` reads the resource through a graph's root node without consuming
 * a use. `unregister` consumes a use and removes the entry once the counter reports zero. Calling
 * `lookup` or `unregister` for a node that is not registered throws NullPointerException with a
 * label message.
 */
package com.quarelia.queryapi;

import com.quarelia.util.SizedConcurrentMap;

import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

public final class ResultRegistry {

    private final Map<NodeWrapper, UsageCounter> entries;

    private final Consumer<NodeWrapper> listener;

    ResultRegistry(
            Consumer<NodeWrapper> listener,
            int maxEntries,
            int concurrencyLevel) {
        // The listener is checked here, so the call in `register` never sees a null listener.
        this.listener = Objects.requireNonNull(listener);
        this.entries = new SizedConcurrentMap<>(maxEntries + 1, 1.0F, concurrencyLevel);
    }

    void register(NodeWrapper node, Criterion result, int maxUses) {
        Objects.requireNonNull(node);
        Objects.requireNonNull(result);
        UsageCounter counter = new UsageCounter(result, maxUses);
        UsageCounter prior;
        try {
            // `put` stores the new counter before the duplicate check. On a duplicate, the new
            // counter has already replaced the prior one when the exception is thrown, and the
            // listener is not notified.
            prior = entries.put(node, counter);
            if (prior != null) {
                String s = node.describe();
                throw new IllegalStateException(LABELS[0] + s);
            }
        } catch (IllegalStateException t) {
            throw t;
        }
        // The listener is called only after a successful insert and outside any lock.
        listener.accept(node);
    }

    boolean isRegistered(NodeWrapper node) {
        return entries.containsKey(node);
    }

    Criterion lookup(QueryGraph request) {
        // Returns the resource without consuming a use, so lookups do not count toward removal.
        return Objects.requireNonNull(entries.get(request.getRoot()), LABELS[1]).getResource();
    }

    public Criterion unregister(NodeWrapper node) {
        UsageCounter counter = Objects.requireNonNull(entries.get(node), LABELS[3]);
        Criterion result;
        boolean close;
        // Locking the counter makes reading the resource and consuming a use a single step with
        // respect to other unregisters of the same node.
        synchronized (counter) {
            result = counter.getResource();
            try {
                close = counter.consume() == 0;
            } catch (IllegalStateException t) {
                throw t;
            }
        }
        try {
            // Removal happens outside the counter lock. If the entry is already gone, an
            // IllegalStateException naming the node is thrown and the consumed resource is not
            // returned.
            if (close && entries.remove(node) == null) {
                String s = node.describe();
                throw new IllegalStateException(LABELS[2] + s);
            }
        } catch (IllegalStateException t) {
            throw t;
        }

        // The resource is returned whether or not this call removed the entry.
        return result;
    }

    private static final String[] LABELS;

    private static int[] flags;

    public static void setFlags(int[] values) {
        flags = values;
    }

    public static int[] getFlags() {
        return flags;
    }

    static {
        String[] labels = new String[4];
        int count = 0;
        // Labels are packed in two segments; each entry is preceded by its length.
        String packed = "";
        int packedLength = "".length();
        char entryLength = '\u001f';
        // The static initializer sets the flags to null.
        setFlags(null);
        int pos = -1;
        int key = 94;
        boolean lastSegment = false;
        // Decoding runs only when the first segment has characters. When a segment is used up, the
        // loop switches to the second segment with its own key and entry length, and it breaks
        // after the second is exhausted.
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int length = chars.length;
            int j = 0;
            // Entries of at most one character are decoded once before the length check.
            boolean force = length <= 1;
            while (force || j < length) {
                force = false;
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                // Each character is XOR-ed with the segment key XOR a mask chosen by the
                // character's position modulo 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            labels[count++] = new String(chars).intern();
            if ((pos += entryLength) < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            lastSegment = true;
            packed = "";
            packedLength = "".length();
            entryLength = '\u001f';
            pos = -1;
            key = 93;
        }
        LABELS = labels;
    }
}
