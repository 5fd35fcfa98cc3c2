/*
 * Ties one Resource to a ResourceFolder parent and to a cache reference built from this entry and
 * a key. The constructor creates the resource, with a length when one is given, and takes its
 * arguments from a string table built in the static block. clear traces, drops the cache and
 * disposes the resource. Output streams are wrapped in EncryptingOutputStream and input streams in
 * TransformingInputStream, while length and readBytes go straight to the resource.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ResourceEntry {

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        // The table holds three strings: the constructor uses entries 0 and 1, and clear uses
        // entry 2.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 3;
        int position = -1;
        // Each chunk is decoded character by character with a key that cycles over seven values
        // and is mixed with a fixed constant. The character after a chunk gives the next chunk's
        // length, and decoding stops once that position reaches the end of the packed text.
        while (!packed.isEmpty()) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 81;
                        break;
                    case 4:
                        key = 9;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (31 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    private final TrackedWeakReference<Object> cache;

    final ResourceFolder parent;

    final Resource resource;

    ResourceEntry(final ResourceFolder parent, final Object key, final Long length) throws IOException {
        this.parent = parent;
        if (length != null) {
            resource = ResourceLoader2.createWithLength(strings[1], length);
        } else {
            resource = ResourceLoader2.create(strings[0]);
        }

        cache = new OwnedReleaseTask(this, key);
    }

    void clear() {
        // Tracing through the parent comes first, then the cache reference is cleared and the
        // resource disposed.
        parent.trace(strings[2]);

        cache.clear();
        resource.dispose();
    }

    OutputStream openOutput() throws IOException {
        // Callers get the wrapper rather than the resource's own stream, so every write goes
        // through EncryptingOutputStream.
        return new EncryptingOutputStream(resource.openOutputStream());
    }

    InputStream openInput(final TaskNode monitor) throws IOException {
        return new TransformingInputStream(resource.openInputStream(monitor));
    }

    long length() {
        return resource.length();
    }

    /**
     * Unlike the stream methods, length and readBytes use the resource directly, without a
     * wrapper.
     */
    byte[] readBytes() throws IOException {
        return resource.readBytes();
    }
}
