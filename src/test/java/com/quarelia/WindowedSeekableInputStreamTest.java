/*
 * Checks a seekable stream that keeps a window of recently read bytes: seeks inside the window are
 * served without the source, seeks before it replay the source, and seeks past what was read or
 * reads after close fail.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class WindowedSeekableInputStreamTest {

    /** Bytes 0..19 behind a window of four; records the last replay. */
    private static final class Windowed extends WindowedSeekableInputStream {
        /**
         * Each source byte equals its index, so a byte read shows its position.
         */
        final byte[] data = new byte[20];
        InputStream source;
        /**
         * These stay -1 until replayRange runs, which lets a test tell whether a replay happened.
         */
        long replayFrom = -1, replayTo = -1;

        Windowed() {
            super(4);
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) i;
            }
            source = new ByteArrayInputStream(data);
        }

        @Override protected InputStream openSource() { return source; }
        @Override protected void replayRange(long from, long to) {
            replayFrom = from;
            replayTo = to;
            // Restarts the source at the target offset, so the next byte read from it is byte to.
            source = new ByteArrayInputStream(data, (int) to, data.length - (int) to);
        }
        @Override protected void closeSource() { }
        @Override public long position2() throws IOException { return length4(); }
    }

    @Test
    void seeksBackWithinTheWindowWithoutTouchingTheSource() throws IOException {
        final Windowed in = new Windowed();
        for (int i = 0; i < 6; i++) {
            assertEquals(i, in.read());
        }
        in.seek(3);
        assertEquals(3, in.length4());
        // Bytes 3 to 5 come from the window; 6 is the first new byte from the source.
        assertEquals(3, in.read());
        assertEquals(4, in.read());
        assertEquals(5, in.read());
        assertEquals(6, in.read());
        in.seek(5);
        final byte[] buf = new byte[4];
        assertEquals(4, in.read(buf, 0, 4));
        assertArrayEquals(new byte[] {5, 6, 7, 8}, buf);
        assertEquals(-1, in.replayFrom);
    }

    @Test
    void replaysTheSourceForATargetBeforeTheWindow() throws IOException {
        final Windowed in = new Windowed();
        assertEquals(6, in.read(new byte[6], 0, 6));
        in.seek(1);
        // After six bytes, 1 lies before the window of four, so the range from position 6 back to
        // 1 is replayed.
        assertEquals(6, in.replayFrom);
        assertEquals(1, in.replayTo);
        assertEquals(1, in.read());
        assertEquals(2, in.length4());
    }

    @Test
    void refusesATargetPastTheEndReadAndReadsAfterClose() throws IOException {
        final Windowed in = new Windowed();
        in.read();
        // Only one byte has been read, so position 2 is past what is available.
        assertThrows(IllegalArgumentException.class, () -> in.seek(2));
        assertThrows(IllegalArgumentException.class, () -> in.seek(-1));
        in.close();
        assertThrows(IOException.class, in::read);
    }
}
