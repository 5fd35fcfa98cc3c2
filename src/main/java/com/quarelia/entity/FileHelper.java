/*
 * Gathers file helpers for a workspace: the static block fills an eight-slot string table from two
 * encoded runs and derives the base directory, temp suffix and logger from it. Methods use table
 * entries as the workspace folder name, name prefixes, an error message and a config file name.
 * Other helpers move files atomically, delete a resource or a directory tree, and load a
 * report-variant store from a config child resource.
 */
package com.quarelia.entity;

import com.quarelia.AllReportVariantMetaStore;
import com.quarelia.ApiClientFactory;
import com.quarelia.BlockEntry;
import com.quarelia.LoggingSetup;
import com.quarelia.SeeAlso;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.logging.log4j.Logger;

public class FileHelper {
    static final Logger logger;

    public static final String EMPTY = "";

    private static final String baseDir;

    private static final String tempSuffix;

    private static final String[] strings;

    static {
        String[] decoded = new String[8];
        // The first run returns how many slots it filled, so the second run continues from that
        // slot instead of overwriting it.
        int count = decode("", 16, 77, decoded, 0);
        decode("", 22, 39, decoded, count);
        strings = decoded;
        baseDir = strings[2];
        tempSuffix = strings[4];
        logger = LoggingSetup.getLogger(strings[6]);
    }

    // Decodes a table of length-prefixed chunks, each XOR-masked with the given key.
    private static int decode(String data, int firstLength, int key, String[] out, int count) {
        int[] masks = {73, 38, 118, 53, 8, 26, 62};
        int position = 0;
        int length = firstLength;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
            position++;
        }
    }

    public static Resource resolveWorkspace(ItemSync session) {
        return session.server.getStorage().getRoot().resolve(strings[1]);
    }

    public static String withPrefix(final String other) {
        // Both this and withSuffix put their table string before the argument; they differ only in
        // the slot used, 5 here and 3 there.
        return strings[5] + other;
    }

    public static String withSuffix(final String other) {
        return strings[3] + other;
    }

    public static Resource openResource(BlockEntry entry, String uri) throws IOException {
        return entry.open(uri);
    }

    public static void atomicMove(Path fromPath, Path toPath) throws IOException {
        // ATOMIC_MOVE makes the move all-or-nothing; if the file system cannot move atomically,
        // Files.move throws AtomicMoveNotSupportedException instead of copying.
        Files.move(fromPath, toPath, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
    }

    public static void closeIfOpen(Resource res) {
        // Deletes the resource only when it is non-null and exists; otherwise nothing happens.
        if (res != null && res.exists()) {
            res.delete();
        }
    }

    @SeeAlso("java.nio.file.Files.walk(java.nio.file.Path, java.nio.file.FileVisitOption[])")
    public static void deleteRecursively(Path path, Logger logger) {
        if (path == null) return;

        try (Stream<Path> paths = Files.walk(path)) {
            // Reverse path order lists a directory's entries before the directory itself, e.g.
            // a/b/c.txt before a/b before a, so each directory is empty when File.delete reaches
            // it; a failed single delete just returns false and is not reported.
            paths
                .sorted(Comparator.reverseOrder())
                .map(Path::toFile)
                .forEach(File::delete);
        }
        catch (IOException e) {
            // Only an IOException from the walk is logged, with slot 7 as the message lead and the
            // logger parameter rather than the class field.
            logger.error(strings[7] + path, e);
        }
    }

    public static AllReportVariantMetaStore loadConfig(Resource config) throws IOException, ConfigException {
        // A missing config file yields an empty store; only an existing file is parsed by
        // ConfigReader, which may throw ConfigException.
        Resource resConfig = config.child(strings[0]);
        if (!resConfig.exists())
            return new AllReportVariantMetaStore();
        else {
            return ConfigReader.read(resConfig);
        }
    }

    public static JsonBinder getSettings() {
        return ApiClientFactory.getJsonBinder();
    }
}
