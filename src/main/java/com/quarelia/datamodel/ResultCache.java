/*
 * Keeps one session holder per set of connection options in a bounded, expiring cache owned by a
 * single shared instance. load rejects options that use OAuth, then gets or builds the holder
 * through ValueCacheLoader and returns its client. A static disabled flag can be set and read
 * beside the cache.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.quarelia.dm._legacy.SalesforceSession;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;

import java.util.concurrent.TimeUnit;

/**
 * Caches sessions by connection options.
 */
public class ResultCache {
    /**
     * At most 1000 holders are kept, each dropped after an hour without access, and soft values
     * let the garbage collector reclaim holders under memory pressure.
     */
    private final LoadingCache<SalesforceConnectionOptions, LazyClientHolder> cache = CacheBuilder.newBuilder().maximumSize(1000L).expireAfterAccess(1L, TimeUnit.HOURS).softValues().build(new ValueCacheLoader(this));
    public static final ResultCache INSTANCE;
    private static boolean disabled = false;
    private static final String ERROR_MESSAGE;

    private ResultCache() {
    }

    public SalesforceSession load(SalesforceConnectionOptions cdo) throws Exception, InterruptedException {
        // OAuth options never reach the cache; they fail with a message looked up from
        // ERROR_MESSAGE.
        if (cdo.usesOAuth())
            throw new MessageException(Messages.get(ERROR_MESSAGE));
        return cache.get(cdo).getClient();
    }

    public static void setDisabled(boolean disabled) {
        ResultCache.disabled = disabled;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isEnabled() {
        if (!isDisabled()) return true;
        else return false;
    }

    static {
        if (!isEnabled()) {
            setDisabled(true);
        }
        // decodes the error message
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int[] mask = {72, 4, 69, 28, 8, 72, 28};
        int index = 0;
        boolean decodeNext = length <= 1;
        if (chars.length > 0) while (true) {
            if (decodeNext) {
                chars[index] = (char) (chars[index] ^ (79 ^ mask[index % 7]));
                index++;
            }
            if (length <= index) {
                break;
            }
            decodeNext = true;
        }
        ERROR_MESSAGE = new String(chars).intern();
        // INSTANCE is created last, after ERROR_MESSAGE has been assigned.
        INSTANCE = new ResultCache();
    }
}
