/*
 * Base for loading one file out of a compressed source into a temporary resource. loadResource
 * chooses a subclass by comparing the source's type name, ignoring case, with entries of a decoded
 * string table, uses the zip loader for anything else, and calls load. load runs prepare,
 * isAvailable, getEntryName and read in that order, runs cleanup on every exit, and throws a
 * contextual IO exception when isAvailable is false. A static Bean array is shared by all loaders
 * through getBeanCache and setBeanCache, and static helpers get file extensions.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.TaskNode;

import java.io.IOException;

public abstract class ResourceLoader {
    protected static final String NO_NAME;
    protected final String label;
    protected FileLocationOptions2 source;
    private static Bean[] beanCache;
    private static final String[] strings;

    public static com.quarelia.util.res.Resource loadResource(
            final TaskNode task, final FileLocationOptions2 source, final String label) throws IOException,
            com.quarelia.LoadException {
        final String typeName = source.getTarget().getType(source);

        ResourceLoader rl;
        // Table entries 5, 0 and 1 select the gzip, archive and bzip loaders; any other type,
        // including null, falls to ZipArchiveLoader, the only one given the label.
        if (ResourceLoader.strings[5].equalsIgnoreCase(typeName)) {
            rl = new GzipSource(source);
        } else if (ResourceLoader.strings[0].equalsIgnoreCase(typeName)) {
            rl = new ArchiveResourceLoader(source);
        } else if (ResourceLoader.strings[1].equalsIgnoreCase(typeName)) {
            rl = new BzipSource(source);
        } else {
            rl = new ZipArchiveLoader(source, label);
        }

        return rl.load(task);
    }

    public ResourceLoader(final FileLocationOptions2 source, final String label) {
        this.label = label;
        this.source = source;
    }

    public final com.quarelia.util.res.Resource load(final TaskNode task) throws IOException,
            com.quarelia.LoadException {
        getBeanCache();
        com.quarelia.util.res.Resource result = null;

        try {
            prepare(this.source);
            if (isAvailable()) {
                // The temporary resource is named from getEntryName, which runs only after
                // isAvailable has succeeded; read then fills it.
                result = com.quarelia.util.res.ResourceLoader2.createTemp(getEntryName());
                read(result, task);
            } else {
                throw new ContextualIOException(ResourceLoader.strings[4]);
            }
        } finally {
            // cleanup runs whether the load succeeds, throws, or finds nothing available.
            cleanup();
        }

        // When there is no current Bean, the shared cache is replaced by a new one-element array
        // after every load.
        if (Bean.current() == null) {
            setBeanCache(new Bean[1]);
        }
        return result;
    }

    protected void prepare(final FileLocationOptions2 source) throws IOException,
            com.quarelia.LoadException {
    }

    protected abstract boolean isAvailable() throws IOException, com.quarelia.LoadException;

    protected abstract String getEntryName() throws IOException, com.quarelia.LoadException;

    protected abstract void read(com.quarelia.util.res.Resource target, TaskNode task) throws IOException,
            com.quarelia.LoadException;

    protected void cleanup() {
    }

    // Decodes the string table.
    static {
        setBeanCache(null);
        // Decodes two packed texts into one six-entry table. The first uses mask 124 and a first
        // chunk of 3 chars; after it ends, the second starts with mask 55 and a first chunk whose
        // length is the char ','. Each later chunk length is the char after the previous chunk,
        // and each char is XORed with the mask XOR a key that cycles with its index mod 7.
        final String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 3;
        int pos = -1;
        int mask = 124;
        boolean secondBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int key;
                switch (j % 7) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 4;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 28;
                        break;
                    case 4:
                        key = 47;
                        break;
                    case 5:
                        key = 76;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = ',';
            pos = -1;
            mask = 55;
            secondBlock = true;
        }
        strings = decoded;
        // NO_NAME is published only once the table exists, because it is table entry 2.
        NO_NAME = strings[2];
    }

    public static boolean equalsIgnoreCaseNullSafe(final String obj, final String anotherString) {
        // False when either argument is null, otherwise a case-insensitive match, so ("ZIP",
        // "zip") gives true.
        return obj != null && anotherString != null && anotherString.equalsIgnoreCase(obj);
    }

    public static String getExtension(final String s) {
        if (s != null) {
            // 46 is the code of '.', so "backup.tar.gz" gives "gz" and "name." gives ""; a null
            // name or a name without a dot gives NO_NAME.
            final int lastIndex = s.lastIndexOf(46);
            if (lastIndex >= 0) {
                return s.substring(lastIndex + 1);
            }
        }
        return ResourceLoader.NO_NAME;
    }

    public static String getResourceExtension(final com.quarelia.util.res.Resource r) {
        if (r != null) {
            return getExtension(r.getName());
        }
        // A null resource gives table entry 3, not the NO_NAME that a name without a dot produces.
        return ResourceLoader.strings[3];
    }

    public static void setBeanCache(final Bean[] ba) {
        ResourceLoader.beanCache = ba;
    }

    public static Bean[] getBeanCache() {
        return ResourceLoader.beanCache;
    }

    private static IOException passThrough(final IOException ex) {
        return ex;
    }
}
