/*
 * Abstract reader over a byte section of a larger source, exposed as DataInput or InputStream.
 * Subclasses open a range with openRange or build an independent reader over another range with
 * slice. duplicate creates a fresh instance and lets copyState carry over subclass state. open and
 * sliceOf take the bounds from an EmbeddedStreamRecord.
 */
package com.quarelia.dm._legacy;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;

public abstract class RangeReader {

    protected abstract void copyState(RangeReader parent);

    public final RangeReader duplicate() throws IOException {
        // The concrete class needs an accessible no-argument constructor; reflection failures are
        // rethrown as unchecked exceptions.
        try {
            RangeReader d = this.getClass().newInstance();
            d.copyState(this);
            return d;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public final void open(EmbeddedStreamRecord tr) throws IOException {
        // The buffer size is the section length clamped to the int range: 4096 bytes gives 4096,
        // while 5,000,000,000 gives 2147483647.
        int bufferSize = (int) Math.min(Integer.MAX_VALUE, tr.lengthInBytes);
        openRange(tr.startPosition, tr.lengthInBytes, bufferSize);
    }

    public final RangeReader sliceOf(EmbeddedStreamRecord tr) throws IOException {
        int bufferSize = (int) Math.min(Integer.MAX_VALUE, tr.lengthInBytes);
        return slice(tr.startPosition, tr.lengthInBytes, bufferSize);
    }

    public abstract void openRange(long startPosition, long sectionByteLength, int bufferSize) throws IOException;

    public abstract void close2() throws IOException;

    public abstract RangeReader slice(long startPosition, long sectionByteLength, int bufferSize) throws IOException;

    public abstract long getPosition() throws IOException;

    public abstract void seek(long pos) throws IOException;

    public abstract long getLength();

    /**
     * Gets the number of bytes in the file.
     *
     * @return number of bytes in file
     */
    public abstract long getTotalLength();

    public abstract DataInput asDataInput();

    public abstract InputStream asInputStream();
}
