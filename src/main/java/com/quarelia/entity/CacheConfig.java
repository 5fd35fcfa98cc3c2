package com.quarelia.entity;

import java.time.Duration;

public class CacheConfig {
    private static final Duration CACHE_TTL = Duration.ofMinutes(5);
    private static final long CACHE_SIZE = 10000;
    public static final TokenCache<RegisteredClient> CACHE = new TokenCache<>(CACHE_TTL, CACHE_SIZE);
    /** The endpoint the server's start registers for the cache with ConfigHolder: it has no page, so it answers no request. */
    public static final com.quarelia.util.ResourceLoader2 INSTANCE = request -> null;
}
