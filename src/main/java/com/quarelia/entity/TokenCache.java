/*
 * Holds values under random tokens in a Guava cache. Entries expire a fixed time after being
 * written, and the cache also evicts them once its size limit is reached. store issues a new
 * URL-safe token for each value, get reads a value without removing it, and remove takes it out
 * and returns it. The string table supplies the null-check messages.
 */
package com.quarelia.entity;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.bean.Bean;

import java.security.SecureRandom;
import java.time.Duration;
import java.util.Base64;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;

public final class TokenCache<T> {
    private static final String[] strings;

    // Unpacks the encoded string table: the first chunk has a fixed length, each later chunk is preceded by its length
    static {
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 3;
        int pos = 0;
        // The first chunk has length 3; each later length is read from the character after the
        // previous chunk.
        if (packed.length() != 0) while (true) {
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
            pos += chunkLength;
            if (pos >= packed.length()) break;
            chunkLength = packed.charAt(pos);
            pos++;
        }
        strings = decoded;
    }

    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 20; break;
                case 1: key = 13; break;
                case 2: key = 81; break;
                case 3: key = 40; break;
                case 4: key = 102; break;
                case 5: key = 27; break;
                default: key = 68; break;
            }
            chars[i] = (char) (chars[i] ^ (88 ^ key));
        }
        return new String(chars).intern();
    }

    public TokenCache(Duration expireAfterWrite, long maximumSize) {
        Objects.requireNonNull(expireAfterWrite, strings[0]);
        // Math.max keeps the limit at least 1, so a size of zero or below still allows one entry.
        this.cache = CacheBuilder.newBuilder().expireAfterWrite(expireAfterWrite).maximumSize(Math.max(1, maximumSize)).build();
    }

    private final Cache<String, T> cache;
    private final SecureRandom random = new SecureRandom();

    public String store(T data) {
        Objects.requireNonNull(data, strings[1]);
        String token = newToken();
        // Every call makes a fresh token, so storing the same value twice yields two separate
        // tokens.
        cache.put(token, data);
        if (Bean.getRegistryInstance() == null) setGuard(new int[4]);

        return token;
    }

    public T get(String token) {
        // A null token returns null instead of reaching the cache.
        if (token == null) return null;

        return cache.getIfPresent(token);
    }

    public T remove(String token) {
        if (token == null) return null;

        // Removing through the map view returns the previous value, which Cache.invalidate does
        // not.
        ConcurrentMap<String, T> map = cache.asMap();
        return map.remove(token);
    }

    private String newToken() {
        // 24 random bytes encode to exactly 32 Base64 characters with no padding (24 × 8 / 6 =
        // 32).
        byte[] arr = new byte[24];
        random.nextBytes(arr);

        return Base64.getUrlEncoder().withoutPadding().encodeToString(arr);
    }

    private static int[] guard;
    public static void setGuard(int[] guard) { TokenCache.guard = guard; }
    public static int[] getGuard() { return guard; }
}
