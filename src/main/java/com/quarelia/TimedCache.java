package com.quarelia;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ThreadUtil;

import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stores keyed items in an expiry-based {@link Cache}, while keeping the holds of each group in {@link #groups}.
 * A removal listener on the cache keeps the groups up to date.
 * <p>
 * @see CountCondition
 */
public abstract class TimedCache {

    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[39];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\r';
        int pos = -1;
        int seed = 106;
        boolean lastPart = false;
        if (dataLength != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) break;
            // Continue with the second part of the table.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0002';
            pos = -1;
            seed = 86;
            lastPart = true;
        }
        strings = decoded;
    }

    public static final boolean debugEnabled = AppContext2.debugMode;

    static final boolean verbose = RuntimeEnv.getBooleanProperty(strings[34], false);

    public static final Duration defaultExpiry = Duration.ofMinutes(15);
    public static final Duration cleanupInterval = Duration.ofMinutes(1);


    boolean debug;

    // We use a 2-tier structure keyed on group and then resource.
    private final Map<String, SeatHoldMap> groups = new LinkedHashMap<>();

    // The {@link #valueCache} stores the resource keys that are in each group (thus enabling cleanup).
    // Removal of an item from the cache is reported to the groups through the removal listener.
    private final Cache<StringPair, Boolean> valueCache; // Boolean value is just a dummy.

    private final Duration expireAfterAccess;
    private final Duration staleAfter;

    private Instant lastCleanup = null;

    public TimedCache(Duration expireAfterAccess, Duration staleAfter) {

        final boolean assertionsEnabled = AssertionUtil.isEnabled();

        this.expireAfterAccess = expireAfterAccess;
        this.staleAfter = staleAfter;
        debug = debugEnabled;

        this.valueCache =
            CacheBuilder.newBuilder()
                .expireAfterAccess(expireAfterAccess)
                .softValues() // allow values to be garbage collected under memory pressure
                .removalListener(new CacheRemovalListener3(this))
                .build();
        if (verbose) new CleanupThread(this, ThreadUtil.getRootGroup(), strings[26]).start();

        if (assertionsEnabled) Bean.initialize(new String[5]);
    }

    public boolean isDebug() {
        return debug;
    }
    public void enableDebug() {
        debug = true;
    }

    /**
     * Request an entry with the given key, and a grouping key.
     * Returns true if the entry is held, false otherwise.
     */
    public boolean request(String groupKey, String key, Identity provider, boolean validate) {
        CountCondition value = newValue(validate);
        var stringPair = new StringPair(groupKey, key);
        return tryRequest(stringPair, value, provider, false);
    }

    private synchronized boolean tryRequest(StringPair stringPair, CountCondition value, Identity provider, boolean flush) {

        if (debug) System.out.println(strings[27]+ stringPair.left +strings[8]+ stringPair.right +strings[0]+value);

        // Refresh the access timer for this key.
        valueCache.getIfPresent(stringPair);

        // First, check the holds in this group
        var groupHolds = groups.get(stringPair.left);

        if (groupHolds != null) {
            var existing = groupHolds.getHold(stringPair.right);
            if (existing != null && existing.host == value) {
                // Value present
                existing.setProvider(provider);
                if (debug) System.out.println(strings[4]+ groupHolds.highestTier() +"");
                return true;
            }
            if (existing != null) {
                // Different approval - remove it.
                groupHolds.removeHold(stringPair, flush);
                existing = null;
            }
            if (value.accepting) { // check if this group already holds that tier...
                if (groupHolds.holdsTier(value)) {
                    if (debug) System.out.println(strings[28]+ value.label +strings[18]);
                    groupHolds.addHold(stringPair, value).setProvider(provider);
                    return true;
                }
                if (value.withinLimit()) {
                    if (debug) System.out.println(strings[6]+ value.label +strings[33]);
                    groupHolds.addHold(stringPair, value).setProvider(provider);
                    return true;
                }
                if (debug) System.out.println(strings[19]+value.label+strings[9]);
                return throttledRetry(stringPair, value, provider, flush);
            }
            // Check if highest tier implies this one:
            if (groupHolds.highestTier().isEquivalent(value)) {
                if (debug) System.out.println(strings[20]+ groupHolds.highestTier().label +strings[5]+ value.label +strings[29]);
                groupHolds.addHold(stringPair, value).setProvider(provider);
                if (debug) System.out.println(strings[36]+ stringPair +strings[10]+value);
                return true;
            }
            // Check if this group is able to freely accept value:
            if (value.withinLimit()) {
                if (debug) System.out.println(strings[22]+ groupHolds.highestTier().label +strings[24]+value.label+strings[1]);
                groupHolds.addHold(stringPair, value).setProvider(provider);
                if (debug) System.out.println(strings[2]+ stringPair +strings[25]+value);
                return true;
            }
            // None of those work so we must wait for an approval of this group to expire...
            if (debug) System.out.println(strings[11]+ groupHolds.highestTier().label +strings[16]+value.label+strings[32]);
            return throttledRetry(stringPair, value, provider, flush);

        } else {
            // Group is empty - can we add if within limit?
            if (value.withinLimit()) {
                if (debug) System.out.println(strings[38]+ value.label +"");
                var map = new SeatHoldMap(this, stringPair.left);
                map.addHold(stringPair, value).setProvider(provider);

                // Add entry to our groups:
                groups.put(stringPair.left, map);
                if (debug) System.out.println(strings[3]+ stringPair +strings[25]+value);
                return true;
            }
            if (debug) System.out.println(strings[30]+ value.label +"");
            return throttledRetry(stringPair, value, provider, flush);
        }
    }

    private synchronized boolean throttledRetry(StringPair stringPair, CountCondition value, Identity provider, boolean flush) {

        final boolean assertionsDisabled = AssertionUtil.isDisabled();

        if (flush) {
            if (debug) System.out.println(strings[7]);
            return false;
        }

        final Instant now = Instant.now();

        if (lastCleanup == null) {
            if (!debug) {
                valueCache.cleanUp();

                lastCleanup = now;
                return tryRequest(stringPair, value, provider, true); // Retry once with flush=true.
            }
            System.out.println(strings[15]);
            if (assertionsDisabled) {
                valueCache.cleanUp();

                lastCleanup = now;
                return tryRequest(stringPair, value, provider, true); // Retry once with flush=true.
            }
        }

        if (lastCleanup.isBefore(now.minus(staleAfter))) {
            if (!debug) {
                valueCache.cleanUp();

                lastCleanup = now;
                return tryRequest(stringPair, value, provider, true); // Retry once with flush=true.
            }
            System.out.println(strings[14]);
            if (assertionsDisabled) {
                valueCache.cleanUp();

                lastCleanup = now;
                return tryRequest(stringPair, value, provider, true); // Retry once with flush=true.
            }
        }

        if (debug) System.out.println(strings[13]);
        return false;
    }


    /** Explicitly remove the hold for a key in the given group.
     */
    public final void invalidate(String groupKey, String key) {
        invalidateKey(new StringPair(groupKey, key), false);
    }

    final synchronized void invalidateKey(StringPair stringPair, boolean acceptLoss) {
        var map = groups.get(stringPair.left);
        if (map == null) return;
        map.removeHold(stringPair, acceptLoss);
    }

    public final synchronized void removeGroup(String groupKey) {
        groups.remove(groupKey);
    }

    /** Keep a group in place while it holds entries. */
    final synchronized void keepGroup(SeatHoldMap map) {
        groups.putIfAbsent(map.groupKey, map);
    }

    /**
     * Find any groups whose highest tier is this very value.
     */
    final Stream<SeatHoldMap> groupsWithValue(CountCondition value) {
        return groups.values().stream().filter(h -> h.highestTier() == value);
    }

    /**
     * Find the groups that hold the tier {@code value}.
     */
    final Stream<SeatHoldMap> groupsAccepting(CountCondition value) {
        return groups.values().stream().filter(h -> h.holdsTier(value));
    }

    /**
     * Ensure that the valueCache knows about value.
     */
    final void putCached(StringPair stringPair) {
        this.valueCache.put(stringPair, true); // Boolean value is just a dummy.
    }

    /**
     * Ensure that the valueCache knows about no such value.
     */
    final void removeCached(StringPair stringPair) {
        valueCache.invalidate(stringPair);
    }

    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * Create a new value for a request.
     */
    protected abstract CountCondition newValue(boolean validate);

    /**
     * Combine the 2 values into a single value object.
     */
    protected abstract CountCondition mergeValues(CountCondition v1, CountCondition v2);

    /**
     * All values known to this cache.
     */
    protected abstract Stream<CountCondition> allValues();

    ////////////////////////////////////////////////////////////////////////////////////

    // Status info.


    public final synchronized String getNames() {
        return allValues().map(CountCondition::limitText).collect(Collectors.joining(strings[17]));
    }
    public final synchronized String getDetails() {
        return allValues().map(CountCondition::summary).collect(Collectors.joining(strings[37]));
    }
    public final synchronized String getSummaries() {
        return allValues().map(CountCondition::toReport).collect(Collectors.joining("\n"));
    }
    public final synchronized String getFormattedList() {
        var sb = allValues().map(v -> strings[23]+ v.toFullReport() +strings[21])
            .collect(Collectors.joining());
        return strings[35]+sb+strings[12];
    }

    /**
     * Number of groups = number of unique group keys.
     */
    public final synchronized long getGroupCount() {
        return groups.size();
    }
    /**
     * Total number of held entries over all groups.
     * This is the sum of the sizes of the groups, i.e. not to be confused with a {@link Cache#size()}.
     *
     * @return the count of all entries over all groups.
     */
    public final synchronized long getTotalCount() {
        return groups.values().stream().mapToLong(h -> h.size()).sum();
    }

    ////////////////////////////////////////////////////////////////////////////////////

    public final synchronized void clear() {
        valueCache.invalidateAll();
    }

    public void waitForExpiry() {

        if (debug) System.out.println(strings[31]);
        ThreadUtil.sleep(expireAfterAccess.plus(staleAfter).plus(Duration.ofSeconds(1)).toMillis());
    }
}
