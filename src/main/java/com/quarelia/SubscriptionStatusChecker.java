/*
 * Checks one account's per-MeterType usage totals and its subscription state for each meter type.
 * Usage lives in a map of LockedAccumulator created on demand. isActive compares a type's total
 * against 20, and findActiveType returns the first type it finds active. Subscription state comes
 * from BillingApi through a static cache that all instances share, keyed by meter type.
 */
package com.quarelia;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;

class SubscriptionStatusChecker {

    private static final int ACTIVE_THRESHOLD = 20;
    private final Map<MeterType, LockedAccumulator> statsByType = new StrictConcurrentHashMap<MeterType, LockedAccumulator>();
    static final Cache<MeterType, ServerStatusInfo> statusCache;

    SubscriptionStatusChecker(String id, String key) {
        this.accountId = id;
        this.accountKey = key;
    }

    public MeterType findActiveType() {
        MeterType[] types = MeterType.values();
        Bean[] beans = BeanSlots.current();
        for (MeterType type : types) {
            if (isActive(type)) {
                return type;
            }
            if (beans != null) break;
        }
        return null;
    }

    public boolean isActive(MeterType type) {
        LockedAccumulator acc = this.getStats(type);
        // The test is strictly greater, so a total of exactly 20.0 counts as inactive.
        return acc.getTotal() > 20.0;
    }

    LockedAccumulator getStats(MeterType key) {
        // Creates and stores an accumulator on the first request for a type; later calls return
        // that same instance.
        return this.statsByType.computeIfAbsent(key, t -> new LockedAccumulator());
    }

    public Map<MeterType, LockedAccumulator> getStatsMap() {
        // Returns the live map, not a copy, so callers act on the stored accumulators.
        return this.statsByType;
    }

    public SubscriptionState getSubscriptionStatus(final MeterType type, final BillingApi billingApi, final Logger log) {
        try {
            // The loader runs only on a cache miss; its result, stamped with lastCheckedMillis, is
            // reused until the entry expires.
            ServerStatusInfo info = statusCache.get(type, () -> {
                ServerStatusInfo newInfo = new ServerStatusInfo();
                newInfo.lastCheckedMillis = System.currentTimeMillis();
                boolean active = billingApi.checkSubscription(accountId, BillingService.instance.findMeterName(type), log);
                newInfo.status = active ? SubscriptionState.ACTIVE : SubscriptionState.INACTIVE;
                return newInfo;
            });
            return info.status;
        } catch (ExecutionException ex) {
            ErrorReporter2.report(ex);
            if (log != null)
                log.error(logPrefix + accountId, ex);
            return SubscriptionState.INACTIVE;
        }
    }

    public final String accountId;
    public final String accountKey;
    private static final String logPrefix;

    static {
        // Each character is XORed with 17 ^ maskAt(pos), where the mask repeats every 7 positions.
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length != 0) do {
            chars[pos] = (char) (chars[pos] ^ (17 ^ maskAt(pos)));
            pos++;
        } while (pos < chars.length);
        logPrefix = new String(chars).intern();
        // Entries expire five minutes after being written.
        statusCache = CacheBuilder.
                newBuilder().
                expireAfterWrite(5L, TimeUnit.MINUTES).
                build();
    }

    private static int maskAt(int pos) {
        switch (pos % 7) {
            case 0:
                return 105;
            case 1:
                return 85;
            case 2:
                return 12;
            case 3:
                return 67;
            case 4:
                return 69;
            case 5:
                return 87;
            default:
                return 85;
        }
    }
}
