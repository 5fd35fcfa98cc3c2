/*
 * Streams a file's bytes through ProgressInputStream, which opens the underlying stream through
 * openStream and reports bytes read against the file length to a listener. In locked mode it opens
 * a LockedFileInputStream with the read-only flag instead of a plain FileInputStream. Setting
 * locked or prefetchLimit makes the constructor open the stream at once instead of leaving it to
 * later use.
 */
package com.quarelia.util;

import com.quarelia.util.res.LockedFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream over the contents of a file, with progress reporting.
 */
public class FileSource
    extends ProgressInputStream
{
    private final File file;
    private final boolean locked;
    private final boolean readOnly;

    public FileSource(File fileIn)
        throws IOException
    {
        this(fileIn, false, false, false);
    }

    public FileSource(File fileIn, boolean lockedIn, boolean readOnlyIn, boolean prefetchLimit)
        throws IOException
    {
        super();

        file = fileIn;
        locked = lockedIn;
        readOnly = readOnlyIn;
        if (locked || prefetchLimit) ensureOpen();
    }

    /**
     * Not synchronized.
     */
    @Override
    protected InputStream openStream()
        throws IOException
    {
        // The limit is read when the stream opens, not at construction, so progress totals reflect
        // the file size at open time; File.length gives 0 for a missing file.
        limit = file.length();
        final FileInputStream rawStream = locked
            ? new LockedFileInputStream(file, readOnly)
            : new FileInputStream(file);
        return new MarkableInputStream(rawStream);
    }

    @Override
    protected void notifyListener() {
        final String[] marker = loadStrings();
        if (listener==null) return;
        // A negative limit means the length is unknown, and the listener is told so through
        // onLengthUnknown before the usual progress update.
        if (limit < 0) {
            listener.onLengthUnknown("");
            if (marker != null) return;
        }
        listener.update(getBytesRead(), limit);
    }

}
