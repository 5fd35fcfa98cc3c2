/*
 * Records a checksum of a table's columns and column data for each id and position, and throws
 * AppException when the same id and position comes again with a different checksum. Non-boundary
 * registrations also record the id at the default origin, with a copy of the table, or with null
 * when there is no table and the position is zero.
 */
package com.quarelia.datamodel;

import java.util.concurrent.ConcurrentHashMap;

class IdRegistry {

    private static final boolean debug = false;
    /**
     * Read once per registry; with no PlatformSettings instance, registration stays on, otherwise
     * register returns at once when isEnabled is false.
     */
    private final boolean enabled = com.quarelia.PlatformSettings.instance == null || com.quarelia.PlatformSettings.instance.isEnabled();

    /**
     * Maps an id-and-position key to the first checksum recorded for it.
     */
    private final ConcurrentHashMap<EntryKey, Integer> entries = new com.quarelia.util.SizedConcurrentMap<>();

    public void register(String id, Position2 position, DataTable table) throws com.quarelia.util.AppException {
        if (!enabled)
            return;

        registerEntry(id, position, table);

        // Boundary positions are recorded only under their own key; for the others the
        // default-origin entry is checked too, so a conflicting table there also throws.
        if (!position.isBoundary()) {
            if (table != null)
                registerEntry(id, Position2.defaultOrigin(), table.copy());
            else if (position.isZero())
                registerEntry(id, Position2.defaultOrigin(), null);
        }
    }

    private void registerEntry(String id, Position2 position, DataTable table)
            throws com.quarelia.util.AppException {

        EntryKey key = new EntryKey(id, position);

        // Build
        com.quarelia.util.ChecksumDigest digester = com.quarelia.util.ChecksumDigest.newAdler32();

        digester.clear();

        // Columns are digested before column data; a null table digests a null marker instead, so
        // every null table yields the same checksum.
        if (table != null) {
            digester.writeCollection(table.listColumns());
            digester.writeCollection(table.getColumnData());
        } else
            digester.writeNull();

        Integer checksum = digester.checksumValue();

        // Register
        Integer registered = entries.get(key);

        // The first checksum for a key wins: a repeat with an equal checksum passes silently,
        // while a different one throws.
        if (registered == null)
            entries.put(key, checksum);
        else if (registered.intValue() != checksum.intValue())
            throw new com.quarelia.util.AppException(com.quarelia.util.Messages.translate(errorMessage));
    }

    private static String toHex(int checksum) {
        String hex = Long.toUnsignedString(Integer.toUnsignedLong(checksum), 16);
        return com.quarelia.util.StringUtil.pad(hex, '0', 8 - hex.length());
    }

    private static final String errorMessage;

    static {
        // Decode the obfuscated message text
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 30;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 82;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (121 ^ key));
            i++;
        } while (i < chars.length);
        errorMessage = new String(chars).intern();
    }
}
