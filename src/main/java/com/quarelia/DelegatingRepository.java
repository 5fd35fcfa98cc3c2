package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.res.DataFingerprint;

public class DelegatingRepository<R extends RepositoryEntry> implements Repository<R> {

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
            chars[index] = (char)(chars[index] ^ (121 ^ mask));
            index++;
        } while(index < chars.length);
        prefix = new String(chars).intern();
    }

    private final RepositoryHandler handler;

    public DelegatingRepository(RepositoryHandler handler) {
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    private Repository<R> resolveDelegate() {
        return (Repository<R>) RepositoryRegistry.get(handler);
    }

    @Override
    public R getEntry(String key) throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public R loadEntry(String key) throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public boolean removeEntry(String key) throws IOException {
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

    @Override
    public boolean hasPendingWrites() {
        return false;
    }

    @Override
    public void flush() throws IOException {
        return;
    }

    @Override
    public boolean isComplete() throws IOException {
        return true;
    }

    @Override
    public String getLocation() {
        String path = this.handler.getLocation();
        return DelegatingRepository.prefix + path;
    }

    @Override
    public void close() {
        return;
    }

    @Override
    public String getKind() {
        return "";
    }

    // delegations
    @Override
    public String getCacheKey() {
        return this.resolveDelegate().getCacheKey();
    }

    @Override
    public DataTable getDefaultTable() {
        return this.resolveDelegate().getDefaultTable();
    }

    @Override
    public boolean hasEntry(String key) {
        return this.resolveDelegate().hasEntry(key);
    }

    @Override
    public StorageType getStorageType() {
        return this.resolveDelegate().getStorageType();
    }

    @Override
    public boolean isStored(String key) {
        return this.resolveDelegate().isStored(key);
    }

    @Override
    public R get(String key) throws IOException {
        return this.resolveDelegate().get(key);
    }

    @Override
    public Long getSize(String key) {
        return this.resolveDelegate().getSize(key);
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
    public String getDisplayName() {
        return this.resolveDelegate().getDisplayName();
    }

    @Override
    public DataFingerprint getFingerprint() {
        return this.resolveDelegate().getFingerprint();
    }
}
