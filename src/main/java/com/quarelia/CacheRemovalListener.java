/*
 * Reacts to entries leaving a Guava cache owned by a ResourceCache. Each removal clears the key's
 * name index entry and listener in the owner and logs the key's path at trace level. When the
 * owner's loadedEntries map still holds the key, it also dumps the removed value, the loaded entry
 * and every weak cache entry to standard error, then reports the key's name. Message texts come
 * from a table built once by the static initializer through decode.
 */
package com.quarelia;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import com.quarelia.util.ErrorReporter2;

import org.apache.logging.log4j.Level;

class CacheRemovalListener implements RemovalListener<BlockEntry,CacheEntry> {
    /**
     * The shared cache whose nameIndex and listener registry this listener updates, and whose
     * loadedEntries and weakCache it reads.
     */
    final ResourceCache owner;

    CacheRemovalListener(ResourceCache owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoval(RemovalNotification<BlockEntry,CacheEntry> notification) {
        BlockEntry key = notification.getKey();

        // remove name index entry
        owner.nameIndex.remove(key.getName());

        owner.removeListener(new PlainNode(key));

        final String path = key.getPath();
        Logging.log(strings[4] + path, Level.TRACE);

        // A key still in loadedEntries after leaving the cache triggers diagnostics. The removed
        // and loaded values are printed side by side, then each weak cache entry's name with the
        // identity hash of its value, so distinct objects with equal contents can be told apart.
        if (owner.loadedEntries.containsKey(key)) {

            System.err.println(strings[3] + notification.getValue());
            System.err.println(strings[6] + owner.loadedEntries.get(key));

            System.err.println(strings[1]);
            owner.weakCache.asMap().entrySet().stream().forEach(
                e -> System.err.println(strings[2]+e.getKey().getName() + strings[5]
                                    +System.identityHashCode(e.getValue()))
            );

            // The report carries only the key's name; the detail is in the dump printed just
            // above.
            ErrorReporter2.report((Object) (strings[0]+key.getName()));
        }
    }


    private static final String[] strings;

    // Decodes the string table, stored in two packed parts
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 'Z';
        int offset = -1;
        int seed = 30;
        boolean lastPart = false;
        // The first chunk's length comes from chunkLength. After each chunk, the char at the new
        // offset gives the next chunk's length, and offset++ skips that char. When a part runs
        // out, the loop switches once to a second packed part with its own first length and seed,
        // and stops when that part is exhausted too.
        if (packed.length() > 0) while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            decoded[count++] = decode(chunk, seed);
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 4;
            offset = -1;
            seed = 79;
        }
        strings = decoded;
    }

    /**
     * XORs each char with seed XOR a mask that cycles through seven values by position, so char 7
     * reuses char 0's mask. The result is interned, so equal texts share one String instance.
     */
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 26;
                    break;
                case 5:
                    mask = 92;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
}
