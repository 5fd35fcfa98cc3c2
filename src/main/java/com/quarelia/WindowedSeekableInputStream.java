/*
 * Gives a source stream seeking by keeping the most recently read bytes in a ring buffer, so a
 * seek back inside that buffer is served from memory and any other seek is left to the subclass.
 * Reads come from the source, which is copied into the ring as it goes, until a backward seek
 * leaves bytes pending in the ring. Those pending bytes are handed out first, and once they run
 * out reading switches back to the source. The position is baseOffset plus bytesRead, and the
 * source sits pendingBytes past it.
 */
package com.quarelia;

import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStream;

public abstract class WindowedSeekableInputStream extends SeekableInputStream2 {

    /**
     * Ring buffer of the last validCount bytes taken from the source, with ringIndex marking where
     * the next byte is read or written.
     */
    private final byte[] window;
    private int ringIndex = 0;
    private long baseOffset = 0;        // absolute stream position that bytesRead counts from
    private long bytesRead = 0;
    private int pendingBytes;           // bytes buffered but not yet delivered to consumer
    private boolean fromSource = true;
    private int validCount = 0;
    private boolean closed = false;

    protected WindowedSeekableInputStream(int windowSize) {
        window = new byte[windowSize];
    }


    @Override
    public long length4() throws IOException {
        // Despite the name, this returns the current logical read position, not the length of the
        // stream.
        return baseOffset + bytesRead;
    }

    @Override
    public int read() throws IOException {
        if (closed) {
            throw new IOException(messages[1]);
        }
        int b = fromSource ? readFromSource() : readFromWindow();
        if (b < 0) {
            return b;
        }
        return b;
    }

    @Override
    public void seek(long offset) throws IOException {
        if (closed) throw new IOException(messages[2]);
        assert !fromSource || 0 == pendingBytes;

        if (offset > length4() || offset < 0) {
            throw new IllegalArgumentException(messages[3]);
        } else if (offset == length4()) {
            return;
        }

        // position just past the last byte taken from the source:
        long currentPos = length4() + pendingBytes;
        // the earliest absolute position currently held in the window:
        long windowStart = currentPos - validCount;

        if (offset < currentPos && offset >= windowStart) {
            assert Math.abs(length4() - offset) <= validCount;
            // Continuing the example, seek(5) gives back 5 and ringIndex (2 + 8 - 5) % 8 = 5,
            // which is where the byte at position 5 was stored. bytesRead drops by 5 and
            // pendingBytes grows by 5.
            int back = (int) (length4() - offset);
            // Seek within window: move ringIndex and adjust the pending count.
            ringIndex = (ringIndex + window.length - back) % window.length;
            pendingBytes += back;
            assert pendingBytes <= window.length;
            assert pendingBytes > 0;
            bytesRead -= back;
            fromSource = false;
            assert offset == length4();
            return;

        } else if (offset == currentPos) {
            assert !fromSource;
            // Skips the rest of the pending bytes, so the ring index and the position line up with
            // the source again.
            ringIndex = (ringIndex + pendingBytes) % window.length;
            bytesRead += pendingBytes;

        } else {
            // Target lies outside the window: let the subclass reposition the source.
            validCount = 0;
            ringIndex = 0;
            replayRange(currentPos, offset);
            bytesRead = 0;
            baseOffset = offset;
        }
        pendingBytes = 0;
        fromSource = true;
        assert offset == length4();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (closed) {
            throw new IOException(messages[0]);
        }
        if (fromSource) {
            return fillWindow(buf, off, len);
        }
        // Pending bytes from an earlier backward seek are delivered before any new bytes are taken
        // from the source.
        int fromBuffered = Math.min(pendingBytes, len);
        readFromWindow(buf, off, fromBuffered);
        if (fromBuffered == len) {
            return len;
        }
        assert 0 == pendingBytes;
        assert fromSource;
        int fromSourceCount = fillWindow(buf, off + fromBuffered, len - fromBuffered);
        // If the source is at its end, only the buffered bytes count, so the caller sees a short
        // read rather than -1.
        return fromSourceCount > 0 ? fromBuffered + fromSourceCount : fromBuffered;
    }

    private void readFromWindow(byte[] buf, int off, int len) throws IOException {
        assert !fromSource;
        assert len < window.length;

        // Copy up to the end of the ring buffer, then wrap around to its start.
        int off1 = Math.min(len, window.length - ringIndex);
        // The first copy runs up to the end of the array and the second wraps to index 0.
        System.arraycopy(window, ringIndex, buf, off, off1);
        if (off1 < len) {
            System.arraycopy(window, 0, buf, off + off1, len - off1);
        }

        pendingBytes -= len;
        bytesRead += len;
        ringIndex = (ringIndex + len) % window.length;
        if (0 == pendingBytes) {
            fromSource = true;
        }
    }

    private int readFromWindow() throws IOException {
        assert !fromSource;
        int b = window[ringIndex] & 0xff;
        bytesRead += 1;
        ringIndex = (ringIndex + 1) % window.length;
        pendingBytes -= 1;
        if (0 == pendingBytes) {
            fromSource = true;
        }
        return b;
    }

    private int fillWindow(byte[] buf, int off, int len) throws IOException {
        assert len > 0;
        assert 0 == pendingBytes;
        assert fromSource;

        int count = 0;
        // Loops because a single source read may return fewer bytes than asked. It stops early
        // only at end of stream.
        while (count < len) {
            int c = openSource().read(buf, off + count, len - count);
            if (c < 0) {
                break;
            }
            count += c;
        }
        if (count == 0) {
            return -1;
        }

        // Enforce that we only store the tailing window of bytes.
        int stored = Math.min(count, window.length);
        int start = off + count - stored;

        int bytesBeforeEnd = Math.min(stored, window.length - ringIndex);
        System.arraycopy(buf, start, window, ringIndex, bytesBeforeEnd);
        if (bytesBeforeEnd < stored) {
            System.arraycopy(buf, start + bytesBeforeEnd, window, 0, stored - bytesBeforeEnd);
        }

        bytesRead += count;
        ringIndex = (ringIndex + stored) % window.length;
        // validCount grows with each stored byte but is capped at the ring size, since older bytes
        // are overwritten.
        validCount = Math.min(window.length, validCount + stored);

        return count;
    }

    private int readFromSource() throws IOException {
        assert fromSource;
        int b = openSource().read();
        if (b < 0) {
            return b;
        }

        window[ringIndex] = (byte) b;
        bytesRead += 1;
        ringIndex = (ringIndex + 1) % window.length;
        validCount = validCount < window.length ? validCount + 1 : window.length;
        return b;
    }

    @Override
    public final void close() throws IOException {
        try {
            closeSource();
        }
        finally {
            // Set in finally so the stream counts as closed even when closing the source throws.
            closed = true;
        }
    }

    protected abstract InputStream openSource() throws IOException;

    /**
     * Called only for seeks the ring cannot serve, with the source position and the target
     * position.
     */
    protected abstract void replayRange(long seekFrom, long seekTo) throws IOException;

    protected abstract void closeSource() throws IOException;

    // Accessors for the buffer state
    public int getRingIndex() { return ringIndex; }
    public int getValidCount() { return validCount; }
    public int getPendingBytes() { return pendingBytes; }
    public boolean isFromSource() { return fromSource; }

    private static final String[] messages;

    static {
        String[] decoded = new String[4];
        int count = decode("", ' ', 62, decoded, 0);
        decode("", '&', 7, decoded, count);
        messages = decoded;
    }

    // Splits a packed string into length-prefixed chunks and unmasks each chunk.
    private static int decode(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = -1;
        if (length != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ maskAt(j)));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
        return count;
    }

    /**
     * Returns the mask for a position within a chunk, cycling through seven fixed values.
     */
    private static int maskAt(int index) {
        switch (index % 7) {
            case 0:
                return 12;
            case 1:
                return 34;
            case 2:
                return 102;
            case 3:
                return 19;
            case 4:
                return 88;
            case 5:
                return 8;
            default:
                return 110;
        }
    }

}
