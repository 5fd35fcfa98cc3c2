/*
 * Keeps a local folder of entry files: it sets the folder up once, writes new uniquely named
 * entries, counts, lists and deletes the entries whose names match a pattern. isAvailable does a
 * single setup attempt and stores the folder in shared static state, and every other path reaches
 * the folder through getCacheRoot. createEntry trims old entries through evictToLimit before
 * writing, then tells the registered handlers. getStats and clearAll both work on what listEntries
 * returns.
 */
package com.quarelia.util;

import com.quarelia.DialogMessages;
import com.quarelia.FeatureFlags;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SettingsModel {

    /**
     * Filled once by the static block below. Later static fields read it by index, so that block
     * must stay above them, because Java runs static initializers in source order.
     */
    private static final String[] strings;

    // decodes the packed string table
    static {
        String[] decoded = new String[15];
        int decodedCount = 0;
        String packed = "";
        int packedLength = packed.length();
        // After each segment, the char that follows gives the next segment's length. For example,
        // an 11-char segment fills positions 0 to 10, position 11 holds the next length, and
        // position++ starts the next segment at 12.
        int segmentLength = 11;
        int position = -1;
        int key = 126;
        boolean lastGroup = false;
        while (!packed.isEmpty()) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats every 7 chars and is XORed with the group key, so the same char
                // value maps differently depending on its position and group.
                switch (j % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[decodedCount++] = new String(chars).intern();

            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // When the first group runs out, the flag is still false, so a second group starts
            // with its own first length and key. The flag then ends the loop after that second
            // group.
            if (lastGroup) {
                break;
            }

            // second group of packed strings, decoded with another key
            lastGroup = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = 25;
            position = -1;
            key = 1;
        }
        strings = decoded;
    }

    private static final String folderName = strings[12];

    /**
     * Computed once per class load from the time in milliseconds and in nanoseconds, written in
     * upper-case base 36 (36 ms becomes "10"). The counter is appended to it for each entry.
     */
    private static final String uniqueId = Long.toString(System.currentTimeMillis(), 36).toUpperCase(Locales.INVARIANT)
            + ""
            + Long.toString(System.nanoTime(), 36).toUpperCase(Locales.INVARIANT);

    private static final Pattern namePattern = Pattern.compile(strings[3], Pattern.CASE_INSENSITIVE);

    /**
     * Incremented atomically, so concurrent createEntry calls in one process never build the same
     * id.
     */
    private static AtomicInteger counter = new AtomicInteger();

    // 100 MB
    private static final int sizeLimit = 100 * 1024 * 1024;

    private static Resource cacheRoot = null;

    private static boolean initAttempted = false;

    /**
     * initAttempted is set before the try, so an exception also uses up the single attempt.
     * Afterwards every call returns the stored result.
     */
    public static synchronized boolean isAvailable() {
        if (!initAttempted) {
            initAttempted = true;

            try {
                cacheRoot = ResourceLoader3.getResource(FeatureFlags.getLocalPath() + strings[7]);
                cacheRoot.createFolders();

                // without an existing folder the cache stays disabled; setup is not retried
                if (!cacheRoot.exists()) {
                    cacheRoot = null;
                }
            } catch (Exception e) {
                cacheRoot = null;
                ErrorLogger.printAndReport(e);
            }
        }

        return cacheRoot != null;
    }

    /**
     * Returns null only when setup failed. The debug redirect is checked on every call, so the
     * result can change between calls while cacheRoot stays fixed.
     */
    public static Resource getCacheRoot() {
        if (!isAvailable()) {
            return null;
        }

        // entries may be redirected to the diagnostic log location
        if (ErrorReport.useDebugLocation()) {
            return DiagnosticLog.findFile(strings[1]);
        }

        return cacheRoot;
    }

    /**
     * The first call builds the id uniqueId + "0". Eviction runs before the write, so the new file
     * is neither counted toward the limit nor removed by it.
     */
    static String createEntry(String content) throws Exception {
        // create a new entry
        String id = uniqueId + "" + counter.getAndIncrement();
        String name = strings[11] + id + strings[8];
        Resource root = getCacheRoot();
        if (root == null) {
            throw new IllegalStateException(Messages.localize(strings[9]));
        }

        // enforce the size limit if enabled
        if (ErrorReport.enforceSizeLimit) {
            // check if we're under the size limit (evict old files if necessary)
            if (!evictToLimit(root, sizeLimit)) {
                // still too big, give up
                ErrorReport.handlers.forEach(handler -> handler.onCacheFull(root));
                DialogMessages.showInfo(strings[4]);
                throw new ActionException(Messages.localize(strings[6]), Messages.localize(strings[5]) +
                                                                      strings[10] + root);
            }
        }

        // write the entry file
        Resource file = root.child(name);
        file.write(content, Encodings.UTF8);
        System.err.println(strings[13] + file);

        // create an attachments folder
        if (DiagnosticLog.attachmentsEnabled()) {
            Resource attachFolder = file.sibling(file.getName() + strings[0]);
            attachFolder.createDirectories();
            System.err.println(strings[14] + attachFolder);
        }

        // let the registered handlers add to the new entry
        for (BaseRequest handler : ErrorReport.handlers) {
            handler.onEntryCreated(file);
        }

        return name;
    }

    /**
     * Each round lists the folder again and sums the sizes. If the total is at or above maxBytes,
     * it deletes the oldest entries first until the running total drops below. For example, with a
     * limit of 100 and entries of 60 (oldest), 50 and 30, the total of 140 deletes the 60, leaving
     * 80. The next round sees 80 and returns true. Ten rounds without getting under the limit
     * return false.
     */
    static boolean evictToLimit(Resource folder, long maxBytes) throws Exception {
        // try up to 10 times
        for (int i=0; i<10; i++) {
            // are we under the limit?
            Resource[] entries = folder.listChildren(r -> r.matches(namePattern));
            // An empty folder sums to 0, which passes any positive limit. A total exactly equal to
            // maxBytes still counts as too big.
            long bytes = Stream.of(entries).collect(Collectors.summingLong(Resource::size));
            if (bytes < maxBytes) {
                return true;
            }

            // delete the oldest files until we get under the limit
            Arrays.sort(entries, (r1, r2) -> ValueUtils.compareNullSafe(r1.lastModified(), r2.lastModified()));
            for (int j=0; j<entries.length && bytes >= maxBytes; j++) {
                bytes -= entries[j].size();
                entries[j].delete();
            }
        }

        // we cannot become small enough
        return false;
    }

    /**
     * counter holds the number of matching entries. timestamp is the newest lastModified, and it
     * stays unset when there are no entries or the newest entry has no time.
     */
    public static ConnectionDetails getStats() {
        ConnectionDetails stats = new ConnectionDetails();
        List<Resource> entries = listEntries();
        stats.counter = entries.size();
        if (stats.counter> 0) {
            // find the newest entry
            Resource newest = entries.stream()
                    .max((r1, r2) -> ValueUtils.compareNullSafe(r1.lastModified(), r2.lastModified()))
                    .orElse(null);
            if (newest != null) {
                Long timestamp = newest.lastModified();
                if (timestamp != null) {
                    stats.timestamp = new Date(timestamp);
                }
            }
        }
        return stats;
    }

    /** How many stored error reports are not reported yet, and when the newest was written: {@link #getStats()}. */
    public static ConnectionDetails getUnreportedErrors() {
        return getStats();
    }

    /**
     * Without a root this returns an empty ArrayList. Otherwise it returns a fixed-size list
     * backed by the listed array, so callers cannot add to it.
     */
    public static List<Resource> listEntries() {
        List<Resource> entries = new ArrayList<>();
        Resource root = getCacheRoot();
        if (root != null) {
            entries = Arrays.asList(root.listChildren(r -> r.matches(namePattern)));
        }
        return entries;
    }

    public static int clearAll() throws IOException {
        int[] flags = RuntimeFlags.getFlags();
        int count = 0;
        System.err.println(strings[2]);
        List<Resource> entries = listEntries();
        // The count is how many entries were listed, taken before any delete runs.
        count = entries.size();
        for (Resource entry : entries) {
            entry.delete();
            if (flags != null) {
                break;
            }
        }
        return count;
    }


}
