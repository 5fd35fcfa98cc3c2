/*
 * Tracks connected clients under three indexes: entries by client id, id sets by group, and entry
 * sets by owner identity. It also keeps a Guava cache keyed by id, whose removal listener is built
 * with this registry and the client factory. addClient and removeClient change the id and group
 * maps under a fair write lock, then call the optional ClientListener once the lock is released.
 * Group lookups take the read lock, while getClient and getClientsByIdentity read the concurrent
 * maps without it. The identity index is changed only inside synchronized methods, which lock this
 * object rather than the read-write lock.
 */
package com.quarelia;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.util.ObjectHashSet;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.ValueUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

@IdentityScoped(Identity.class)
class ClientRegistry {

    @SuppressWarnings("unused")
    private final static boolean debugMode = false;
    /**
     * Because this is true, every client accepted by addClient is also put in the cache, so size
     * and access-time eviction apply to it.
     */
    private final static boolean autoEvict = true;
    private static final String[] STRINGS;
    private static final Logger logger;

    static {
        // Encoded string table
        String[] strings = new String[12];
        // The second call starts writing at the index the first call returns, so the table fills
        // in order without gaps between the two runs.
        int count = decodeStrings(strings, 0, "", 'k', 42);
        decodeStrings(strings, count, "", '\u0012', 91);
        STRINGS = strings;
        logger = LoggingSetup.getLogger(STRINGS[5]);
    }

    /** Decodes length-prefixed chunks of {@code packed} into {@code target} starting at {@code index}.
     *
     * @return the next free index in {@code target}
     */
    private static int decodeStrings(String[] target, int index, String packed, int firstLength, int key) {
        if (packed.isEmpty()) return index;
        int[] mask = {71, 66, 104, 21, 124, 20, 70};
        int pos = 0;
        int length = firstLength;
        while (true) {
            // Takes the next chunk of length chars. The first chunk's length is firstLength, and
            // each later length is read from the char just after the previous chunk.
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with key and with a mask entry picked by its position modulo
                // 7, so the mask repeats every seven chars.
                chars[j] ^= key ^ mask[j % 7];
                j++;
            } while (j < chars.length);
            target[index++] = new String(chars).intern();

            pos += length;
            // Stops when the chunk just read reaches or passes the end of packed, and returns the
            // next free slot for the caller.
            if (pos >= packed.length())
                return index;
            // For example, after a first chunk of 3 chars, the char at index 3 gives the next
            // length and the next chunk starts at index 4.
            length = packed.charAt(pos);
            pos++;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------

    private final Map<String, ClientEntry> clientsById = new SizedConcurrentMap<>();
    /**
     * A group key stays present only while its set is non-empty, because unregisterClient removes
     * the group when its last id leaves.
     */
    private final Map<String, ObjectHashSet<String>> idsByGroup = new SizedConcurrentMap<>();

    /**
     * Keyed by the entry bean's owner identity; clients whose owner identity is null are not
     * indexed here.
     */
    private final Map<Identity, ObjectHashSet<ClientEntry>> clientsByIdentity = new SizedConcurrentMap<>();
    private final Cache<String, Boolean> cache;

    /**
     * The lock is fair and reentrant, so unregisterClient can take the write lock again while
     * removeClient already holds it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);

    private ClientListener listener = null;
    void setListener(ClientListener listener) {
        this.listener = listener;
    }
    
    // ---------------------------------------------------------------------------------------------------------------

    ClientRegistry(
            Long cacheMaxSize,
            long cacheAccessTimeoutMinutes,
            ApiClientFactory factory
            ) {

        // A null maximum size becomes Long.MAX_VALUE, which in practice means the cache is bounded
        // only by access expiry.
        CacheBuilder<String, Boolean> cacheBuilder = CacheBuilder.newBuilder()
            .maximumSize(cacheMaxSize == null ? Long.MAX_VALUE : cacheMaxSize)
            .expireAfterAccess(cacheAccessTimeoutMinutes, TimeUnit.MINUTES)
            .removalListener(new RemovalListenerImpl(this, factory));
        
        this.cache = cacheBuilder.build();
    }
    
    // ---------------------------------------------------------------------------------------------------------------

    /** Remove the specified client from the registry.
     *
     * @param id client ID to remove
     * @param notify notify application context that a change has occurred
     * @return removed {@link ClientEntry}, or null
     */
    ClientEntry removeClient(final String id, boolean notify) {
        // A null id fails here, before any lock is taken or any state is touched.
        Objects.requireNonNull(id);

        ClientEntry removed;
        lock.writeLock().lock();
        try {
            removed = unregisterClient(id);
            // The id is invalidated even when no client was registered under it. For an id still
            // cached, Guava sends an explicit removal notification to the removal listener.
            cache.invalidate(id);

            if (removed != null) {
                
                // The change is reported with the removed entry's owner and key, and only when a
                // client was actually removed.
                if (notify)
                    AppContext2.getInstance().notifyChange(removed.owner, Optional.of(removed.key));

            }

        } finally {
            lock.writeLock().unlock();
        }

        // The listener runs after the write lock is released, so its callback does not block
        // readers or writers of the registry.
        if ((removed != null) && (listener != null))
            listener.onRemove(removed);

        return removed;
    }

    void removeClientsByOwner(final String owner) {
        // Collects the matching entries into a list first, so removing them afterwards does not
        // alter the collection being streamed.
        List<ClientEntry> sessions = clientsById.values().stream()
                .filter(entry -> ValueUtils.equalObjects(entry.owner, owner))
                .collect(Collectors.toList());

        for (ClientEntry session : sessions) {
            // Each session first receives a termination error through RemoteSessions and is then
            // removed with notification.
            final CometDErrorMessage reason = ErrorCode3.TERMINATED_BY_ADMINISTRATOR.withMessage(null);
            RemoteSessions.callWithSession(reason, session.id, session.group);
            removeClient(session.id, true);
        }
    }

    boolean addClient(ClientEntry client) {
        lock.writeLock().lock();
        try {
            ClientEntry entry = clientsById.get(client.id);
            // When the id is already taken, an error goes to the new client's id and group and
            // nothing changes. The method returns false and the listener is not called.
            if (entry != null) {
                RemoteSessions.callWithSession(ErrorCode3.CLIENT_INVALID_REQUEST_ERROR.withMessage(STRINGS[9]), client.id, client.group);
                return false;
            }

            // Register client
            clientsById.put(client.id, client);
            indexByIdentity(client);

            // Add client to group
            ObjectHashSet<String> ids = idsByGroup.get(client.group);
            // The group's id set is created the first time one of its clients is added.
            if (ids == null) {
                ids = new ObjectHashSet<>();
                idsByGroup.put(client.group, ids);
            }
            ids.add(client.id);

            // Add client to cache
            if (autoEvict)
                cache.put(client.id, true);
            
        } finally {
            lock.writeLock().unlock();
        }

        if (listener != null)
            listener.onInsert(client);

        return true;
    }

    void evict(String id) {
        removeClient(id, true);
    }

    /**
     * cleanUp runs pending cache maintenance right after the invalidation instead of leaving it
     * for later cache activity.
     */
    void clear() {
        cache.invalidateAll();
        cache.cleanUp();

        // Ids are copied first because removeClient removes entries from clientsById during the
        // loop.
        final Set<String> clientIds = new HashSet<>(clientsById.keySet());
        for (String client : clientIds)
            removeClient(client, true);
    }

    // ---------------------------------------------------------------------------------------------------------------

    Set<String> getClientIdsByGroup(String group) {
        lock.readLock().lock();
        try {
            // A copy is returned, so callers never hold the internal set and do not see later
            // changes.
            Set<String> ids = idsByGroup.get(group);
            return ids == null ? Collections.emptySet()
                               : Collections.unmodifiableSet(new HashSet<>(ids));
        } finally {
            lock.readLock().unlock();
        }
    }

    ClientEntry getClient(String id) {
        return clientsById.get(id);
    }

    Set<ClientEntry> getClientsByGroup(String group) {
        Set<ClientEntry> result = new HashSet<>();
        lock.readLock().lock();
        try {
            Set<String> ids = idsByGroup.get(group);
            if (ids != null) {
                for (String id : ids) {
                    ClientEntry clientEntry = clientsById.get(id);
                    // Any id that sits in a group but has no entry in clientsById breaks the
                    // registry's invariant and throws.
                    if (clientEntry == null)
                        throw new IllegalStateException(STRINGS[3] + id + STRINGS[4] + group);

                    result.add(clientEntry);
                }

                return result;
            }
        } finally {
            lock.readLock().unlock();
        }

        // Reached only when the group is unknown; a known group returns its result set from inside
        // the try.
        return Collections.emptySet();
    }

    Set<String> getGroupNames() {
        lock.readLock().lock();
        try {
            return new HashSet<>(idsByGroup.keySet());
        } finally {
            lock.readLock().unlock();
        }
    }

    Optional<String> findClientId(String group, String keyValue) {
        Optional<String> found = Optional.empty();

        lock.readLock().lock();
        try {
            Set<String> ids = idsByGroup.get(group);
            if (ids != null) {
                for (String id : ids) {
                    ClientEntry clientEntry = clientsById.get(id);
                    if (clientEntry == null)
                        throw new IllegalStateException(STRINGS[8] + id);

                    // The first matching id found is kept, and each later match for the same key
                    // only logs a warning.
                    if (clientEntry.key.equals(keyValue)) {
                        if (found.isPresent()) {
                            logger.warn(STRINGS[0] + group + STRINGS[7] + keyValue);
                        } else {
                            found = Optional.of(id);
                        }
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return found;
    }

    public Set<ClientEntry> getClientsByIdentity(Identity identity) {
        if (identity == null)
            return Collections.emptySet();
        
        final Set<ClientEntry> clients = clientsByIdentity.get(identity);
        // Collections.unmodifiableSet wraps the live set without copying it, and no lock is taken,
        // so the returned view reflects later index changes.
        return clients == null ? Collections.emptySet() : Collections.unmodifiableSet(clients);
    }

    // ---------------------------------------------------------------------------------------------------------------

    private ClientEntry unregisterClient(String id) {
        // This re-entrant acquisition makes the method correct on its own as well as when called
        // under removeClient's write lock.
        lock.writeLock().lock();
        try {
            ClientEntry removed = clientsById.get(id);
            if (removed != null) {
                // Remove client from registry
                clientsById.remove(id);
                unindexByIdentity(removed);
                
                // Remove client from group
                Set<String> idsInGroup = idsByGroup.get(removed.group);
                // Both checks run after the entry has already left clientsById and the identity
                // index; a missing group or id throws IllegalStateException.
                if (idsInGroup == null)
                    throw new IllegalStateException(STRINGS[1] + removed.group);

                if (!idsInGroup.remove(id))
                    throw new IllegalStateException(STRINGS[6] + id + STRINGS[11] + removed.group);

                // Remove empty group
                if (idsInGroup.isEmpty())
                    idsByGroup.remove(removed.group);

            } else {
                // For an unknown id, every group is scanned, and finding the id in any of them
                // throws.
                ensureIdNotRegistered(id);
            }

            return removed;
        
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void ensureIdNotRegistered(String id) {
        // If a client ID was not found in the registry, also check to make sure it is not attributed to any group
        for (Set<String> idsInGroup : idsByGroup.values()) {
            if (idsInGroup.contains(id))
                throw new IllegalStateException(STRINGS[10] + id + STRINGS[2]);
        }
    }

    private synchronized void indexByIdentity(ClientEntry client) {
        // The index key is the bean's owner identity, and a null identity skips indexing entirely.
        final Identity identity = client.getBean().getOwnerIdentity();
        if (identity != null) {
            ObjectHashSet<ClientEntry> sessions = clientsByIdentity.get(identity);
            if (sessions == null) {
                sessions = new ObjectHashSet<>();
                clientsByIdentity.put(identity, sessions);
            }
            sessions.add(client);
        }
    }

    /**
     * Removes the entry from the same owner-identity set that indexByIdentity used, and drops the
     * set once it becomes empty.
     */
    private synchronized void unindexByIdentity(ClientEntry client) {
        final Identity identity = client.getBean().getOwnerIdentity();
        if (identity != null) {
            Set<ClientEntry> sessions = clientsByIdentity.get(identity);
            if (sessions == null)
                return;
            
            sessions.remove(client);
            if (sessions.isEmpty()) {
                clientsByIdentity.remove(identity);
            }
        }
    }

    /**
     * Returns the live cache itself, so any changes a caller makes through it go straight to the
     * registry's cache and its removal listener.
     */
    public Cache getCache() {
        return cache;
    }

    /**
     * Compares against the bean's getIdentity, not the owner identity used by the identity index.
     */
    private static boolean matchesIdentity(final Identity identity, final ClientEntry client) {
        return identity.equals(client.getBean().getIdentity());
    }
}
