package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.res.ResourceKey;
import com.quarelia.util.res.ResultKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Access statistics, kept overall and per item class.
 */
public class DragState {
    private static ConcurrentHashMap<Class<?>, DragState> statsByClass;

    private AtomicInteger totalCount = new AtomicInteger();
    private AtomicInteger hitCount = new AtomicInteger();
    private AtomicInteger otherCount = new AtomicInteger();
    private int maxLevel;
    private double ratio;
    private Dispatcher source;

    Object lock = new Object();
    List<PrioritizedItem> recent = new ArrayList<PrioritizedItem>();
    private AtomicInteger extraCount = new AtomicInteger();

    DragState(Dispatcher source) {
        this.source = source;
    }


    /**
     * Get the number of active threads of the source dispatcher.
     *
     * @return the number of active threads
     */
    public int getPoolSize() {
        return source.getActiveCount();
    }

    static private final int MAX_RECENT = 5;

    /**
     * Get a copy of the map of statistics by class.
     *
     * @return the copied map
     */
    public static Map<Class<?>, DragState> copyAll() {
        return new HashMap<Class<?>, DragState>(statsByClass);
    }

    public void countExtra() {
        extraCount.getAndIncrement();
    }

    private static DragState statsFor(Class<? extends HashedValue> c) {
        DragState stats = statsByClass.get(c);
        if (stats == null) {
            stats = new DragState((Dispatcher) CacheSupport.instance);
            DragState oldStats = statsByClass.putIfAbsent(c, stats);
            if (oldStats != null) {
                stats = oldStats;
            }
        }
        return stats;
    }

    private void addRecent(HashedValue item, int level) {
        // record item in most recent count
        final Bean[] stackTrace1 = getStackTrace();
        final ItemRef recentItem = new ItemRef(this, item);
        PrioritizedItem newRecentItem = new PrioritizedItem(recentItem, level);

        // find it in the recent list
        PrioritizedItem oldRecentItem = null;
        Bean[] stackTrace2 = stackTrace1;
        for (PrioritizedItem xx : recent) {
            if (xx != null && xx.item != null) {
                final HashedValue sss = xx.item.get();
                if (sss != null && sss.equals(item)) {
                    oldRecentItem = xx;
                    break;
                }
            }
        }

        // replace existing item if it exists
        if (oldRecentItem != null) {
            if (oldRecentItem.getPriority() >= newRecentItem.getPriority()) {
                return; // we have it already, with equal or better priority
            }
            oldRecentItem.setPriority(newRecentItem.getPriority());
            Collections.sort(recent);
            if (stackTrace2 == null) {
                return;
            }
        }

        // append if not found
        recent.add(newRecentItem);
        Collections.sort(recent);

        // prune to keep the list short
        if (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
    }

    private void countTotal() {
        totalCount.getAndIncrement();
    }

    public void record(HashedValue item) {
        if (!isExcluded(item)) {
            countOther();
            statsFor(item.getClass()).countOther(); // also record by class
        }
    }

    public static DragState global() {
        return statsFor(HashedValue.class);
    }

    private static Bean[] stackTrace;

    private static final String[] strings;
    static {
        String[] strs = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\n';
        int pos = -1;
        setStackTrace((Bean[]) null);
        int key = 49;
        boolean lastPart = false;
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            strs[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                segmentLength = '\f';
                pos = -1;
                key = 19;
                lastPart = true;
            }
        }
        strings = strs;
        statsByClass = new StrictConcurrentHashMap<Class<?>, DragState>();
    }


    /**
     * Whether the item is excluded from tracking.
     *
     * @return true if the item should be excluded from tracking
     */
    public static boolean isExcluded(HashedValue item) {
        if (item instanceof ResultKey) {
            return true;
        } else if (item instanceof ResourceKey) {
            return true;
        }
        return false;
    }

    private void countOther() {
        otherCount.getAndIncrement();
    }

    public boolean isIdle() {
        return (recent.size() > 0
                || hitCount.get() != 0
                || otherCount.get() != 0
                || extraCount.get() != 0
                || maxLevel != 0) ? false : true;
    }

    private void recordLevel(HashedValue item, int level) {
        countTotal();
        if (level == 1) {
            hitCount.getAndIncrement();
        }
        synchronized (lock) {
            maxLevel = Math.max(maxLevel, level);
            addRecent(item, level);
            ratio = ((double) totalCount.get()) / hitCount.get();
        }
    }

    public void recordWithClass(HashedValue item, int level, boolean updateStats) {
        recordLevel(item, level);
        if (updateStats) {
            statsFor(item.getClass()).recordLevel(item, level); // record by class too
        }
    }

    public int getExtraCount() {
        return extraCount.get();
    }

    /**
     * Get a count of all hits.
     * <p/>
     * This is a hit because it was a level-1 access.
     *
     * @return the number of hits
     */
    public int getHitCount() {
        return hitCount.get();
    }

    /**
     * Get the total count of recorded accesses at any level.
     *
     * @return the total lookups performed.
     */
    public int getTotalCount() {
        return totalCount.get();
    }

    /**
     * Get the number of accesses counted by {@link #record}.
     *
     * @return the number of misses
     */
    public int getMissCount() {
        return otherCount.get();
    }


    /**
     * Get the maximum level recorded.
     *
     * @return the max cache level of all requests
     */
    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Get the ratio of total accesses to level-1 accesses.
     *
     * @return the cache load ratio
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * Get a human-readable name for any class, using the annotated
     * {@link TypeLabel label} if available.
     *
     * @param c the class
     * @return the resulting name
     */
    public static String nameOf(Class<?> c) {
        String name = c.getName();
        TypeLabel tl = c.getAnnotation(TypeLabel.class);
        if (tl != null && tl.value() != null) {
            name = tl.value();
        }
        return name;
    }

    public List<PrioritizedItem> getRecent() {
        synchronized (lock) {
            return new ArrayList<PrioritizedItem>(recent);
        }
    }

    @Override
    public String toString() {
        return strings[5] + totalCount + strings[0] + hitCount + strings[2] + otherCount + strings[3] +
                maxLevel + strings[1] + ratio + strings[4] + getPoolSize() + "";
    }

    public static void setStackTrace(Bean[] stackTrace) {
        DragState.stackTrace = stackTrace;
    }

    public static Bean[] getStackTrace() {
        return stackTrace;
    }


}
