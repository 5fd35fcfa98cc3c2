/*
 * Wraps a Supplier so that the underlying InputStream is created only on demand, either ahead of
 * time through load or at the first open. open may be called only once, and a second call throws
 * IllegalStateException even when the stream was already loaded. The cacheable, seekable and
 * length values are only stored here for callers to read.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

public class LazyInputStream
        extends StreamBase
{

    private final Supplier<InputStream> supplier;

    public final boolean cacheable, seekable;
    public final Integer length;

    private boolean opened = false;
    private InputStream stream = null;

    public LazyInputStream(Supplier<InputStream> supplier, boolean cacheable, boolean seekable, Integer length)
    {
        if (supplier == null) throw new IllegalArgumentException();

        this.supplier = supplier;

        this.cacheable = cacheable;
        this.seekable = seekable;
        this.length = length;
    }

    public synchronized InputStream open()
            throws IOException
    {
        if (opened) throw new IllegalStateException();

        opened = true;

        if (stream == null) load();

        return stream;
    }

    public synchronized void load()
            throws IOException
    {
        // Once a stream exists, repeated calls do nothing. If the supplier returns null, stream
        // stays null, and the next load or open asks the supplier again.
        if (stream != null) return;

        try
        {
            stream = supplier.get();
        }
        catch (RuntimeException runtimeException)
        {
            // A Supplier cannot throw a checked exception, so an IOException carried as the cause
            // of a RuntimeException is unwrapped and rethrown. Any other runtime exception passes
            // through unchanged.
            if (runtimeException.getCause() instanceof IOException)
            {
                throw (IOException) runtimeException.getCause();
            }
            throw runtimeException;
        }
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

}
