/*
 * Serves as the StorageCleaner for a DataFolder owner, rooted at a local folder that is resolved
 * once and then shared by every path getter. Path helpers build their names from a table of
 * decoded strings filled in the static block. The two size methods run profiled tasks with a 30000
 * timeout, and on GuardException they log a warning and return null. createRatioSettings keys its
 * settings the same way the root lookup does.
 */
package com.quarelia;

import java.nio.file.Path;

import com.quarelia.resman.AllocationManager;
import com.quarelia.resman.DiskAllocationSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.ProfiledTask;
import com.quarelia.util.res.Files2;

public class LocalFileStore extends StorageCleaner<DataFolder> {

    /**
     * Volatile so that a path written inside the synchronized block in resolveDataPath is visible
     * to threads that read it without taking the lock.
     */
    private volatile Path dataPath; // local root folder, resolved on first use

    /**
     * Seven decoded entries filled in by the static block; the path and size methods read them by
     * index, from 0 to 6.
     */
    private static final String[] strings;

    static {
        // two encoded blocks, each a sequence of length-prefixed parts
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        char partLength = '1';
        int key = 103;
        // The two blocks are read in turn. In each block, a part's length is the numeric value of
        // the char just before it, and the first length comes from partLength. pos starts at -1 so
        // the first increment lands on the first part.
        for (int block = 0; block < 2; block++) {
            int pos = -1;
            if (encoded.length() != 0) while (true) {
                pos++;
                decoded[count++] = decode(encoded.substring(pos, pos + partLength), key);
                pos += partLength;
                if (pos >= encoded.length()) {
                    break;
                }
                // pos now sits on the next length char, and the loop's increment then steps past
                // it to the part itself.
                partLength = encoded.charAt(pos);
            }
            // Sets the encoded text, the first part length and the key that the second block uses.
            encoded = "";
            partLength = '\u0015';
            key = 24;
        }
        strings = decoded;
    }

    public LocalFileStore(DataFolder data) {
        super(data);
    }

    /** The owner whose logger the directory walk reports to. */
    static DataFolder accessDebugLogger(LocalFileStore store) {
        return store.owner;
    }

    static DataFolder accessErrorLogger(LocalFileStore store) {
        return store.owner;
    }

    static DataFolder accessWarnLogger(LocalFileStore store) {
        return store.owner;
    }

    Path resolveDataPath() {
        // Resolves local path for the first use.
        int[] modeFlags = Settings3.getModeFlags();
        if (dataPath == null) {
            synchronized(this) {
                if (dataPath == null) {
                    // The root is first looked up by the store's key; a non-null result becomes
                    // the data path.
                    Path rootPath = AllocationManager.ResourceLocator.findPath(getKey());
                    if (rootPath == null) {
                        dataPath = getBasePath();
                        if (modeFlags == null) {
                            dataPath = rootPath;
                        }
                    } else {
                        dataPath = rootPath;
                    }
                }
            }
        }
        return dataPath;
    }

    public Path getUserPath() {
        return resolvePath(SortDirection.getUserKey());
    }

    public Path resolvePath(String resourceName) {
        return resolveDataPath().resolve(strings[3] + resourceName);
    }

    public Path getIndexPath() {
        return resolveDataPath().resolve(strings[6]);
    }

    Path getBasePath() {
        String appId = SortDirection.getAppId();
        StandardAppDataLocations normalAppDataLocations = Files2.forApp(appId);
        return normalAppDataLocations.getDataPath();
    }

    /**
     * Builds on getBasePath directly, so it ignores any root that resolveDataPath found by key.
     */
    Path getUserBasePath() {
        Path basePath = getBasePath();
        return basePath.resolve(strings[2] + SortDirection.getUserKey());
    }

    //--------------------------------------------------
    // StorageCleaner implementation
    //--------------------------------------------------

    @Override
    public Path getStoragePath() {
        return resolveDataPath();
    }
    
    @Override
    public Long currentSize() {
        // Runs a DirectoryWalkTask with a 30000 timeout; a GuardException is turned into a warning
        // and a null result, so callers must handle a missing size.
        ProfiledTask totalSizeQuery = new DirectoryWalkTask(this, strings[1]);
        try {
            return (Long) totalSizeQuery.runWithTimeout(30000);
        } catch (GuardException e) {
            SortDirection.getLogger().warn(strings[0]);
            return null;
        }
    }

    @Override
    public Long getUsedSize() {
        // Follows the same pattern as currentSize, using a FreeSpaceQueryTask with its own label
        // and warning text.
        ProfiledTask usableSizeQuery = new FreeSpaceQueryTask(this, strings[5]);
        try {
            return (Long) usableSizeQuery.runWithTimeout(30000);
        } catch (GuardException e) {
            SortDirection.getLogger().warn(strings[4]);
            return null;
        }
    }

    @Override
    public DiskAllocationSettings createRatioSettings() {
        // The settings use the same key as the root path lookup, with ratioSize fixed at 1.
        DiskAllocationSettings settings = DiskAllocationSettings.forUniqueName(getKey());
        settings.ratioSize = 1d;
        return settings;
    }

    /**
     * Each char is XORed with key XOR a mask chosen by its index modulo 7, so each block's key
     * combines with one seven-step cycle.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
