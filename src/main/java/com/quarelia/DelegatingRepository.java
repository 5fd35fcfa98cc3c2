/*
 * A CacheStore that stands in for the store registered for a RepositoryHandler. Calls such as
 * contains, load, delete, listEntries and getFingerprint look up the real store in
 * RepositoryRegistry on every call and forward to it, so they follow whatever the registry holds
 * at that moment. open, create, evict and clear throw IllegalStateException. Status and
 * maintenance calls return fixed answers without touching the delegate. getLocation joins a stored
 * prefix with the handler's own prefix.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.res.DataFingerprint;

/**
 * R is the entry type; the cast in resolveDelegate assumes the registry holds a store of that same
 * type.
 */
public class DelegatingRepository<R extends RepositoryEntry> implements CacheStore<R> {

    private static final String prefix;

    static {
        // Decodes the stored location prefix.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch(index % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 46;
                    break;
            }
            // Each character is XORed with 121 XOR a mask that repeats every 7 indices.
            chars[index] = (char)(chars[index] ^ (121 ^ mask));
            index++;
        } while(index < chars.length);
        prefix = new String(chars).intern();
    }

    private final RepositoryHandler handler;

    public DelegatingRepository(RepositoryHandler handler) {
        this.handler = handler;
    }

    /**
     * The lookup runs again on each call instead of being cached, so a store registered later is
     * picked up.
     */
    @SuppressWarnings("unchecked")
    private CacheStore<R> resolveDelegate() {
        return (CacheStore<R>) RepositoryRegistry.get(handler);
    }

    /**
     * open, create, evict and clear all throw IllegalStateException, and none of them reaches the
     * delegate.
     */
    @Override
    public R open(String key) throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public R create(String key) throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public boolean evict(String key) throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public void clear() throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Always reports non-empty, without asking the delegate.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void sync() throws IOException {
        return;
    }

    /**
     * Reports success without doing any work.
     */
    @Override
    public boolean compact() throws IOException {
        return true;
    }

    /**
     * With a handler prefix p, the result is the stored prefix followed by p. A null p would
     * appear as the text null, because of string concatenation.
     */
    @Override
    public String getLocation() {
        String path = this.handler.getPrefix();
        return DelegatingRepository.prefix + path;
    }

    @Override
    public void reset() {
        return;
    }

    /**
     * The root is a fixed empty string, whatever the handler.
     */
    @Override
    public String getRoot() {
        return "";
    }

    // delegations
    @Override
    public String getCacheKey() {
        return this.resolveDelegate().getCacheKey();
    }

    @Override
    public StorageType getDefaultTable() {
        return this.resolveDelegate().getDefaultTable();
    }

    @Override
    public boolean contains(String key) {
        return this.resolveDelegate().contains(key);
    }

    @Override
    public DataKind getStorageType() {
        return this.resolveDelegate().getStorageType();
    }

    @Override
    public boolean delete(String key) {
        return this.resolveDelegate().delete(key);
    }

    @Override
    public R load(String key) throws IOException {
        return this.resolveDelegate().load(key);
    }

    @Override
    public Long getTimestamp(String key) {
        return this.resolveDelegate().getTimestamp(key);
    }

    @Override
    public boolean isCached(String key) {
        return this.resolveDelegate().isCached(key);
    }

    @Override
    public String getCachedValue(String key) {
        return this.resolveDelegate().getCachedValue(key);
    }

    @Override
    public List<String> listEntries() {
        return this.resolveDelegate().listEntries();
    }

    @Override
    public String getName() {
        return this.resolveDelegate().getName();
    }

    @Override
    public DataFingerprint getFingerprint() {
        return this.resolveDelegate().getFingerprint();
    }
}
