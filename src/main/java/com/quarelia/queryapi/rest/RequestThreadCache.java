package com.quarelia.queryapi.rest;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.Striped;
import com.quarelia.queryapi.DebugLog;
import com.quarelia.queryapi.QueryApiBean;
import com.quarelia.queryapi.QueryApiCancellableRequest;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.WrappedException;
import com.quarelia.LoggingSetup;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

import org.apache.logging.log4j.Logger;

/**
 * Cache the threads used for in-flight REST Query requests. This
 * allows the threads to be interrupted if a cancellation is requested.
 */
class RequestThreadCache {

    private static final String[] strings;

    private final static Logger logger;

    private static final boolean verbose = false;

    /**
     * A cache to keep track of server threads used to handle Query API requests.
     * 
     * Each request has a UUID so it can be tracked, and identified if it needs
     * to be cancelled in-flight.
     */
    private static final Cache<String,Thread> threadCache;

    /**
     * A set of read/write locks, one per thread we know about.
     * 
     * When a thread needs to be added to, or removed from, the
     * {@link #threadCache}, these stripes should be acquired first.
     */
    private static final Striped<ReadWriteLock> lockStripes;
    

    /**
     * Maximum time, in milliseconds, that a client can take to acquire
     * a lock.
     * 
     * If a thread can not acquire the lock quickly enough, then it
     * ends in illegal state. 
     */
    private static final long lockTimeoutMillis = (long) 30 * 1000;

    static {
        strings = strings();
        logger = LoggingSetup.getLogger(strings[11]);
        threadCache = CacheBuilder.newBuilder()
                           .softValues()
                           .removalListener((RemovalNotification<String, Thread> notification) -> {})
                           .build();

        lockStripes = Striped.lazyWeakReadWriteLock(10);
    }
    
    /*
     * Fields for this RequestThreadCache instance
     * 
     * These fields describe the status of the in-flight query request
     * being handled by the current thread. They should only be created
     * and handled by the current thread.
     */

    private final QueryApiBean query;
    private final QueryApiCancellableRequest requestContext;
    private final TraceNode tracker;

    /**
     * Create a new RequestThreadCache for the current thread, and the given query
     */
    public RequestThreadCache(TraceNode tracker, Optional<QueryApiBean> query) {
        this.tracker = Objects.requireNonNull(tracker);
        this.query = query.orElse(null);
        this.requestContext = this.query instanceof QueryApiCancellableRequest ? (QueryApiCancellableRequest)this.query : null;
    }
    
    QueryApiBean getQuery() {
        return requestContext != null ? requestContext.query : query;
    }
    
    /**
     * If this request contains a request UUID and a set of in-flight Request UUIDs to cancel, then
     * perform the following steps:
     * 
     * <ol>
     *   <li> record this request's UUID and (current thread) link
     *   <li> record and cancel any in-flight UUIDs listed in the body (if any)
     * </ol>
     */
    void startRequest() {
        if(requestContext==null) {
            return;
        }

        // a request may not cancel itself
        if(requestContext.requestUUIDsToCancel.contains(requestContext.requestUUID)) {
            throw new IllegalStateException(strings[12]);
        }
        
        // register this thread with the given request UUID
        //
        registerThread(requestContext.requestUUID);
        
        // find and cancel the in-flight threads for the
        // given UUID, if they exist
        cancelRequests(requestContext.requestUUIDsToCancel);
    }
    
    void finishRequest() {
        if(requestContext!=null) {
            releaseThread(requestContext.requestUUID);
        }
    }
    
    /**
     * For each in-flight request in the given list
     * of UUIDs, interrupt the thread and remove it from
     * the {@link #threadCache}.
     */
    private void cancelRequests(ArrayList<String> requestUUIDs) {
        for(String requestUUID : requestUUIDs) {
            Thread thread = threadCache.getIfPresent(requestUUID);
            if(thread==null) {
                tracker.logNote(requestUUID);
                continue;
            }
            final Lock lock = lockStripes.get(thread).writeLock();
            boolean locked = false;
            try {
                // lock the RequestThreadcache for this thread
                //    try to be reasonably resilient about not blocking indefinitely,
                //    so we can throw an error and explode things if we really have
                //    to.
                try {
                    locked = lock.tryLock(lockTimeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // abort everything
                    throw new WrappedException(e);
                }
                if(!locked) {
                    throw new IllegalStateException(strings[22]);
                }
                
                // check once more for the thread, in case
                // it expired while we were waiting for the
                // lock
                Thread cachedThread = threadCache.getIfPresent(requestUUID);
                if(cachedThread==null) {
                    continue;
                }
                
                // the cached thread must still be the one we locked
                if(thread!=cachedThread) {
                    System.err.println(strings[19] + requestUUID + strings[1] + thread + strings[2] + cachedThread);
                    throw new IllegalStateException(strings[16] + requestUUID + strings[13]);
                }
                
                // interrupt and remove the thread
                DebugLog.append2(strings[9] + thread.getId() + strings[5] + requestUUID);
                thread.interrupt();
                threadCache.invalidate(requestUUID);
                tracker.logMessage(requestUUID);
                
            } finally {
                // make sure we release the lock, if it was acquired.
                if(locked) {
                    lock.unlock();
                }
            }
        }
    }
    
    private void registerThread(String requestUUID) {
        if(threadCache.getIfPresent(requestUUID)!=null) {
            throw new IllegalStateException(strings[20] + requestUUID + strings[14]);
        }
        
        // cache the thread that is handling this request
        //
        threadCache.put(requestUUID, Thread.currentThread());
        DebugLog.append2(strings[15]+ Thread.currentThread().getId()+ strings[6] +requestUUID);
    }
    
    private void releaseThread(String requestUUID) {
        final Thread thread = threadCache.getIfPresent(requestUUID);
        if(thread==null) {
            // thread was already removed
            return;
        }
        
        if(thread!=Thread.currentThread()) {
            // this thread has been asked to release a request that is registered to another thread;
            // warn about it, drop the entry and bail out
            // 
            logger.warn(strings[17] + requestUUID + strings[18] + Thread.currentThread().getId() + strings[21] + thread.getId());
            threadCache.invalidate(requestUUID);
            return;
        }

        
        // drop the request information in the cache
        //
        Lock lock = lockStripes.get(thread).readLock();
        boolean locked = false;
        try {
            try {
                locked = lock.tryLock(lockTimeoutMillis, TimeUnit.MILLISECONDS);
                if(!locked) {
                    throw new IllegalStateException(strings[4]);
                }
            } catch (InterruptedException e) {
                throw new WrappedException(e);
            }
            
            threadCache.invalidate(requestContext.requestUUID);
            DebugLog.append2(strings[3]+ Thread.currentThread().getId()+ strings[0] + requestContext.requestUUID);
        } finally {
            if(locked) {
                lock.unlock();
            }
        }
        
        
    }
    
    private void dumpState() {
        System.err.println(strings[7]);
        System.err.println(strings[8] + threadCache);
        System.err.println(strings[10] + threadCache.asMap());
    }

    
    
    /*
     * Static common util stuff
     */

    static Map<String,Thread> getThreads() {
        return threadCache.asMap();
    }
    
    static void putThread(String key, Thread value) {
        threadCache.put(key, value);
    }
    
    /**
     * Decodes the string table used by this class. The table is stored in two
     * parts, each made of length-prefixed blocks, decoded with different seeds.
     */
    private static String[] strings() {
        String[] table = new String[23];
        int tableIndex = 0;
        String source = "";
        int sourceLength = "".length();
        char blockSize = '\n';
        int sourcePos = -1;
        int seedValue = 89;
        boolean secondPart = false;
        if (sourceLength > 0) while (true) {
            sourcePos++;
            final String body = source.substring(sourcePos, sourcePos + blockSize);
            final char[] chars = body.toCharArray();
            int charIndex = 0;
            if (chars.length > 0) do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (seedValue ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            table[tableIndex++] = new String(chars).intern();
            if ((sourcePos += blockSize) < sourceLength) {
                blockSize = source.charAt(sourcePos);
                continue;
            }
            if (secondPart) {
                break;
            }
            source = "";
            sourceLength = "".length();
            blockSize = '\u0007';
            sourcePos = -1;
            seedValue = 63;
            secondPart = true;
        }
        return table;
    }
}
