/*
 * Opens a file for reading and holds a shared lock on its channel until close releases it. The
 * constructor opens the file through the superclass, then takes the lock either through FileLocker
 * or with a single non-blocking tryLock. Any failure while locking closes the stream before the
 * exception leaves the constructor. Log text comes from a static table that decode fills at class
 * load, and the debug flag is read once from Environment settings.
 */
package com.quarelia.util.res;

import com.quarelia.Environment;
import com.quarelia.util.ChainedException;
import com.quarelia.util.ErrorReporter3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Date;

public class LockedFileInputStream extends FileInputStream {
    
    /**
     * Read once at class load, and false whenever Environment is not yet initialised.
     */
    private static final boolean debug;
    private static final boolean cleanupOnInit;
    private static final String[] strings;
    
    private FileLock lock = null;
    
    
    static {
        final String[] table = new String[14];
        // The second call appends after the first, starting at the index the first call returns.
        int count = decode("", 25, 68, table, 0);
        decode("", 2, 35, table, count);
        strings = table;
        debug = Environment.initialised && Environment.settings.isDebugLogging();
        cleanupOnInit = Environment.initialised && Environment.settings.isDebugLogging();
    }
    
    
    /**
     * Decodes length-prefixed segments of data into out, starting at index count; returns the next free index.
     */
    private static int decode(String data, int firstLength, int seed, String[] out, int count) {
        int length = data.length();
        int pos = -1;
        int segment = firstLength;
        // Empty data adds no entries and returns count unchanged.
        if (data.isEmpty()) return count;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segment).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with seed XOR keyFor of its position inside the segment; for
                // example, position 8 gives 8 % 7 = 1, so key 88 is used.
                chars[i] = (char) (chars[i] ^ (seed ^ keyFor(i)));
            }
            out[count++] = new String(chars).intern();
            if ((pos += segment) >= length) {
                return count;
            }
            // The character just after a segment gives the next segment's length, and the pos++ at
            // the top of the loop steps past it.
            segment = data.charAt(pos);
        }
    }
    
    
    /**
     * Cycles through seven fixed keys by index modulo 7, so index 7 uses the same key as index 0.
     */
    private static int keyFor(int index) {
        switch (index % 7) {
            case 0: return 111;
            case 1: return 88;
            case 2: return 120;
            case 3: return 127;
            case 4: return 115;
            case 5: return 125;
            default: return 98;
        }
    }
    
    
    private void log(String message) {
        // Puts the stream's identity hash in hex before each message, so lines from different
        // streams can be told apart.
        System.err.println(strings[10] + Integer.toHexString(System.identityHashCode(this)) + strings[5] + message + strings[12] + new Date() + "");
    }
    
    
    private static void init() {
        LockedFileOutputStream.randomDelay();
    }
    
    
    /**
     * Attempt to open the specified file for input.
     */
    public LockedFileInputStream(File file, boolean cautious) throws IOException, FileAccessException {
        super(file);
        if (debug) {System.err.println(); Thread.dumpStack();}
        if (debug) System.err.println(strings[9] + file);
        // Each handler below closes the stream before rethrowing, so the open file handle is not
        // kept when locking fails.
        try {
            if (cautious) {
                if (debug) log(strings[11]);
                lock = FileLocker.lock(getChannel(), file, true);
            } else {
                if (debug) log(strings[13]);
                // Locks the whole file range as shared, and returns null at once instead of
                // waiting when an overlapping lock is held elsewhere.
                lock = getChannel().tryLock(0L, Long.MAX_VALUE, true);
            }
            if (lock == null) {
                if (debug) log(strings[2]);
                // This IOException is caught by the handler below and rethrown as a
                // FileAccessException carrying the file path.
                throw new IOException(strings[3]);
            }
        } catch (FileAccessException fae) {
            if (debug) log(strings[0]);
            try {close();} catch (Exception e) {ErrorReporter3.reportCaught(e);} // finally close filestream
            throw fae;
        } catch (ChainedException r) {
            if (debug) log(strings[1]);
            try {close();} catch (Exception e) {ErrorReporter3.reportWithCaller(e);} // finally close filestream
            throw new ChainedException(r); // re-throw
        } catch (IOException ioe) {
            if (debug) log(strings[4] + ioe);
            try {close();} catch (Exception e) {ErrorReporter3.reportCaught(e);} // finally close filestream
            throw new FileAccessException(ioe, file.getPath(), false, false);
        } catch (Error e) {
            if (debug) log(strings[8] + e);
            try {close();} catch (Exception e2) {ErrorReporter3.reportCaught(e2);} // finally close filestream
            throw e;
        }
        if (debug) log(strings[6] + lock);
        if (cleanupOnInit) init();
    }
    
    
    @Override
    public void close() throws IOException {
        // Setting lock to null after release means a second close call skips the release.
        if (lock != null) {
            if (debug) init();
            if (debug) {log(strings[7] + lock); Thread.dumpStack();}
            // A failed release is only reported, so super.close still runs.
            try {lock.release();} catch (Exception e) {ErrorReporter3.reportCaught(e);}
            lock = null;
        }
        super.close();
    }
}
