/*
 * Reads a file through one large in-memory window, offering single-byte and block reads with lazy
 * seeking. seek only records a pending position in markPosition. The next read goes through
 * ensureBuffered, which uses fillBuffer either to move the index inside the current window or to
 * reload the window from the file at that position. getPosition, ensureBuffered and fillBuffer all
 * work on the shared window fields bufferStart, bufferPosition and bufferLimit.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RuntimeState;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Stream-like wrapper class for {@link RandomAccessFile}. */
public class BufferedRandomAccessFile {
    public BufferedRandomAccessFile(String path) throws IOException {
        RuntimeState.getState();
        markPosition = -1;
        bufferPosition = 0;
        bufferLimit = 0;
        file = new RandomAccessFile(path, "");
        // Read once; seek bounds and end-of-file checks use this cached value, so later changes to
        // the file's size are not seen.
        length = file.length();
        if (Bean.getCurrent() == null) {
            RuntimeState.setState(new int[5]);
        }
    }

    public long getLength() throws IOException {
        return this.length;
    }

    public void close() throws IOException {
        file.close();
    }

    public long getPosition() throws IOException {
        if (markPosition >= 0) {
            return markPosition;
        }
        // With no pending mark, the logical position is the window's file offset plus the index
        // into it.
        return bufferStart + bufferPosition;
    }

    public void seek(long position) throws IOException {
        // A position equal to length is accepted and leaves the reader at end of file, where read
        // returns -1.
        if (position > length || position < 0) {
            throw new IndexOutOfBoundsException("" + position);
        }
        // No I/O happens here; the move takes effect on the next read.
        markPosition = position;
    }

    private void fillBuffer() throws IOException {
        if (markPosition >= 0) {
            long bufferEnd = bufferStart + bufferLimit;
            // Example: bufferStart 1000, bufferLimit 500 and mark 1200 give bufferPosition 200
            // with no file access.
            if (markPosition >= bufferStart && markPosition < bufferEnd) {
                // Position currently in buffer.
                bufferPosition = (int)(markPosition - bufferStart);
                markPosition = -1;
                return;
            }
        }
        // getPosition is read before markPosition is cleared, so a pending mark takes precedence
        // over the old window position.
        bufferStart = getPosition();
        file.seek(bufferStart);
        bufferPosition = 0;
        bufferLimit = file.read(buffer);
        markPosition = -1;
    }

    private boolean ensureBuffered() throws IOException {
        // Quick return if at end of file.
        if (getPosition() >= length) {
            return false;
        }
        // Skip to mark if necessary.
        if (markPosition >= 0) {
            fillBuffer();
        }
        // Ensure some data in buffer.
        int remainingBuffered = bufferLimit - bufferPosition;
        // An exhausted window is refilled from the current logical position.
        if (remainingBuffered <= 0) {
            fillBuffer();
        }
        return true;
    }

    public int read() throws IOException {
        if (!ensureBuffered()) {
            return -1;
        }
        byte b = buffer[bufferPosition];
        bufferPosition++;
        return b & 0xFF;
    }

    public int read(byte b[], int off, int len) throws IOException {
        if (!ensureBuffered()) {
            return -1;
        }
        final int remainingBuffered = bufferLimit - bufferPosition;
        // Copies only what is left in the window, so fewer than len bytes may be returned and a
        // caller wanting more must call again.
        final int bytesRead = Math.min(len, remainingBuffered);
        System.arraycopy(buffer, bufferPosition, b, off, bytesRead);
        bufferPosition += bytesRead;
        return bytesRead;
    }

    public int skip(int n) throws IOException {
        final long oldPos = getPosition();
        long newPos = oldPos + n;
        newPos = Math.min(newPos, length);
        seek(newPos);
        // Returns 0 when the target fits; when clamped at the end the result is negative, e.g.
        // length 100, position 90 and n 20 give newPos 100 and a result of -10.
        return (int)(newPos - (oldPos + n));
    }

    private final RandomAccessFile file;
    private final long length;

    /**
     * 10 MiB, allocated for each instance.
     */
    private static final int BUFFER_SIZE = 10485760;
    private final byte[] buffer = new byte[BUFFER_SIZE];

    /** Iff >= 0, current position within virtual file. */
    private long markPosition;

    private long bufferStart = 0;
    private int bufferPosition;
    private int bufferLimit;
}
