/*
 * File output stream that forces its data to the storage device before closing. close runs the
 * sync and the real close only once. syncQuietly skips null or invalid descriptors. It prints a
 * failed sync to standard error and passes any other throwable to the error reporters, so a sync
 * problem is not thrown from close.
 */
package com.quarelia.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.SyncFailedException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncFileOutputStream extends FileOutputStream {
    private static final boolean DEBUG = false;
    /**
     * Set by the first close; later or concurrent calls find it true and do nothing.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final File file;

    public SyncFileOutputStream(File file) throws FileNotFoundException {
        this(file, false);
    }

    public SyncFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
        this.file = file;
    }

    @Override
    public void close() throws IOException {
        if (closed.compareAndSet(false, true)) {
            // Must come before super.close(): once closed, the descriptor is no longer valid and
            // syncQuietly would skip it.
            syncQuietly(getFD(), file);
            super.close();
        }
    }

    /**
     * file is used only in the message text, so any object that names the target will do.
     */
    public static void syncQuietly(FileDescriptor fd, Object file) {
        try {
            if (fd == null)
                return;
            if (!fd.valid())
                return;

            try {
                fd.sync();
            } catch (SyncFailedException ex2) {
                PrintStream err = System.err;
                String[] strings = SyncFileOutputStream.strings;
                err.println(strings[1] + file + strings[0] + ex2);
            }
        } catch (Throwable e) {
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.report((Object) (strings[2] + file), e);
        }
    }

    private static final String[] strings;

    // Decodes the length-prefixed, xor-encoded string table.
    static {
        // Fills the three-entry message table used by syncQuietly's error lines.
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 3;
        int pos = -1;
        while (!data.isEmpty()) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 120;
                        break;
                    case 4:
                        key = 8;
                        break;
                    case 5:
                        key = 60;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (119 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = data.charAt(pos);
        }
        strings = decoded;
    }
}
