/*
 * Tracks which tags are currently active by reference-counting add and remove calls, and pushes a
 * short text summary of them to a listener. Tags for which the host session's registry lookup is
 * true are ignored. Each add or remove that gets past that check updates a per-tag counter,
 * changes the insertion-ordered active set only when a count crosses zero, and then calls
 * notifyListener, which formats summary() into the listener's indeterminate state. add and remove
 * are synchronized on this instance.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

/**
 * Counts how often each tag is active and reports a summary message of the
 * active tags to a listener.
 */
class ActiveItemSummary {

    /**
     * Session whose registry decides, per tag, whether add and remove skip it.
     */
    final WorkflowSession host;

    /**
     * Receives each new summary through setIndeterminate; while null, changes are counted but
     * nobody is told.
     */
    private TaskNode listener;

    /**
     * Tags with a count above zero, kept in the order they first became active, because summary()
     * reads only the leading entries.
     */
    private final LinkedHashSet<String> active;
    /**
     * Per-tag counters; an entry stays in the map after its count drops back to zero and is reused
     * on the next add.
     */
    private final Map<String, AtomicInteger> counts;

    /**
     * Pushes the current summary at once, so a listener attached after tags were added still sees
     * them.
     */
    void setListener(final TaskNode task) {
        this.listener = task;
        notifyListener();
    }

    private static final String[] MESSAGES;

    static {
        // Unpacks up to three message templates: the first chunk is 13 chars and each later chunk
        // is prefixed by one char holding its length.
        final String packed = "";
        final String[] decoded = new String[3];
        int count = 0;
        int start = 0;
        int length = 13;
        if (packed.length() > 0) while (true) {
            final char[] chars = packed.substring(start, start + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                // Each char is XORed with 27 ^ mask, and the mask cycles every seven chars; index
                // restarts at zero for every chunk.
                chars[index] = (char) (chars[index] ^ (27 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            start += length;
            if (start >= packed.length()) {
                break;
            }
            // Each following chunk is preceded by its length
            length = packed.charAt(start);
            start++;
        }
        MESSAGES = decoded;
    }

    ActiveItemSummary(final WorkflowSession host) {
        this.host = host;
        this.active = new LinkedHashSet<>();
        this.counts = new HashMap<>();
    }

    public synchronized void add(final String tag) {
        if (BooleanValues.isTrue(this.host.registry.lookup(tag))) {
            return;
        }

        // Add to active list
        final AtomicInteger count = this.counts.computeIfAbsent(tag, tag2 -> new AtomicInteger(0));
        // Only the 0 to 1 step enters the set. For example, adding "a" twice gives count 2, one
        // remove leaves 1 and "a" stays active, and a second remove reaches 0.
        if (count.getAndIncrement() == 0) {
            this.active.add(tag);
        }
        notifyListener();
    }

    public synchronized void remove(final String tag) {
        if (BooleanValues.isTrue(this.host.registry.lookup(tag))) {
            return;
        }

        // Remove from active list
        final AtomicInteger count = this.counts.computeIfAbsent(tag, tag2 -> new AtomicInteger(0));
        // Mirror of add: the tag leaves the active set only on the step that lands exactly on
        // zero.
        if (count.decrementAndGet() == 0) {
            this.active.remove(tag);
        }
        notifyListener();
    }

    private void notifyListener() {
        if (this.listener != null) {
            this.listener.setIndeterminate(this.summary());
        }
    }

    /**
     * Returns null when nothing is active, which the listener receives as is.
     */
    String summary() {
        final boolean debug = DataManagerSession.areChecksEnabled();
        if (this.active.isEmpty()) {
            return null;
        }
        final int maxLengthToShow = 2;

        // Collect only the first entries instead of streaming the whole set
        final List<String> list = new ArrayList<>(maxLengthToShow);
        for (final String item : this.active) {
            list.add(item);
            // With checks disabled, only the first active tag is collected; with checks enabled,
            // up to two are.
            if (list.size() >= maxLengthToShow || !debug) {
                break;
            }
        }

        // Reversing puts the later-activated tag first. For example, active {a, b, c} with checks
        // on gives [b, a].
        if (list.size() > 1) {
            Collections.reverse(list);
        }

        if (this.active.size() <= maxLengthToShow) {
            return Messages.format(MESSAGES[0], list.stream().map(group -> "" + group + "")
                    .collect(Collectors.joining(MESSAGES[1])));
        }
        else {
            // More than two active tags: the template gets the first collected tag and the count
            // of the others. For example, {a, b, c} gives "b" with checks on, or "a" with checks
            // off, and 2 in both cases.
            return Messages.format(MESSAGES[2], "" + list.iterator().next() + "", this.active.size() - 1);
        }
    }
}
