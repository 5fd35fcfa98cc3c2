/*
 * A named, sized entry of a cache store, with its owner, streams and open state. Its title is the
 * owner's cached value under the entry's name, and close does nothing by default.
 */
package com.quarelia;

import java.io.InputStream;
import java.io.OutputStream;

public interface CacheStoreEntry<D extends CacheStore> extends AutoCloseable {
    String getName();
    D getOwner();
    InputStream getInputStream();
    OutputStream getOutputStream();
    Long getSize();
    boolean isOpen();
    void open();
    void flush();
    @Override
    default void close() {}

    default String getTitle() {
        return getOwner().getCachedValue(getName());
    }
}
