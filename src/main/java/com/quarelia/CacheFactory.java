/*
 * Builds cache keys and opens page-store readers over cache files. buildKey hashes the formatted
 * data model and filter, and it refuses a null or preview-data registry. openReader picks
 * AltPageStore or PageStore from a system setting and caps file size from platform settings. The
 * raw variants pass the caller's limit and data kind straight through. The static initializer
 * fills the message table and then creates LOGGER from one of its entries, so both exist before
 * any method runs.
 */
package com.quarelia;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.Logger;

import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.util.HashUtil;
import com.quarelia.util.KeyFormat;
import com.quarelia.util.SystemInfo;

public class CacheFactory {

    public static final Logger LOGGER;

    public static final String EMPTY = "";

    // Sample-data keys replace the last three characters of the hash with a fixed suffix
    public static String buildKey(final String datamodel, final String filter, final BlockMetaRegistry forPreviewData) {
        // Null and PREVIEW_DATA are both refused, so only other registries, such as SAMPLE_DATA,
        // yield a key.
        if (forPreviewData == null || forPreviewData == BlockMetaRegistry.PREVIEW_DATA) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }
        // The hash input is the two formatted values joined in that order, datamodel first.
        String hash = HashUtil.digestHex(EMPTY +
            KeyFormat.format(datamodel) +
            EMPTY +
            KeyFormat.format(filter));
        if (forPreviewData == BlockMetaRegistry.SAMPLE_DATA) {
            // For example, a 40-character digest keeps its first 37 characters before the suffix
            // is appended.
            hash = hash.substring(0, hash.length() - 3) + MESSAGES[1];
        }
        return hash;
    }

    public static Cache2<CacheStoreEntry> openReader(final File file) throws IOException {
        // Without platform settings, or with no size limit set, the reader is bounded only by
        // Long.MAX_VALUE.
        long maxFileSize = Long.MAX_VALUE;
        if (PlatformSettings.instance != null && PlatformSettings.instance.isFileSizeLimited()) {
            int maxFileSizeMb = PlatformSettings.instance.getMaxFileSizeMb();
            // A zero or negative configured limit falls back to 1024 MB.
            if (maxFileSizeMb <= 0) {
                maxFileSizeMb = 1024;
            }
            // The int is widened by the long literals before multiplying, so 1024 MB becomes
            // 1073741824 bytes without int overflow.
            maxFileSize = maxFileSizeMb * 1024L * 1024L;
        }
        // Both store types get the same file, limit, project-block data kind and true flag; only
        // the class differs.
        if (SystemInfo.isAltStoreEnabled()) {
            return new AltPageStore(file, maxFileSize, DataKind.PROJECT_BLOCKS_RAW_DATA, true);
        } else {
            return new PageStore(file, maxFileSize, DataKind.PROJECT_BLOCKS_RAW_DATA, true);
        }
    }

    public static Cache2<CacheStoreEntry> openRawReader(final File file, final Long maxFileSize) throws IOException {
        // maxFileSize is unboxed, so a null limit throws NullPointerException before any store is
        // created.
        return new PageStore(file, maxFileSize.longValue(), DataKind.STORAGE_BLOCK_RAW_DATA, false);
    }

    /**
     * Unlike the other two factories, this one lets the caller choose both the data kind and the
     * flag.
     */
    public static PageStore createRawReader(final File file, final long maxFileSize, final DataKind colfData, final boolean jsonManifest) throws IOException {
        return new PageStore(file, maxFileSize, colfData, jsonManifest);
    }

    /**
     * Index 0 is the refusal message in buildKey, index 1 the sample-data suffix and index 2 the
     * logger name.
     */
    private static final String[] MESSAGES;

    static {
        // Fills three messages by XOR-transforming consecutive chunks of a packed string with a
        // key that cycles every seven positions. After the first chunk, each chunk's length is
        // read from the single character just before it.
        final String[] messages = new String[3];
        int messagesPtr = 0;
        final String packed = "";
        final int packedLength = "".length();
        int chunkLength = 42;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 90;
                        break;
                    case 4:
                        key = 104;
                        break;
                    case 5:
                        key = 96;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (113 ^ key));
                pos++;
            } while (pos < chars.length);
            messages[messagesPtr++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        MESSAGES = messages;
        // LOGGER is assigned only after MESSAGES, because its name comes from that table.
        LOGGER = LoggingSetup.getLogger(MESSAGES[2]);
    }
}
