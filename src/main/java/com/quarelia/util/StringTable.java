package com.quarelia.util;

/**
 * Table of strings decoded at class initialisation.
 *
 */
public class StringTable {

    public static final String emptyValue = "";
    public static final String emptyText = "";
    public static final String emptyLabel = "";

    public static final String[] primaryStrings;
    public static final String[] lowerStrings;

    static {
        final int xorLengthPrime = 7;

        // Packed tables, each XOR-decoded with its own mask
        final String[] tables = {"", ""};
        final int[] masks = {88, 94};

        char[] buf;
        int xorKey;
        int xorCursor;
        String unpacked;

        final String[] s = new String[6];
        int nextString = 0;

        for ( int table = 0; table < tables.length; table++ ) {
            final String data = tables[table];
            xorKey = masks[table];

            final int len = data.length();
            int i = -1;
            int n = 7; // length of the first chunk; every later chunk is preceded by a char holding its length
            while (!data.isEmpty()) {
                i++;
                final String packed = data.substring(i, i + n);
                buf = packed.toCharArray();

                // The first char is always decoded, even for an empty chunk
                xorCursor = 0;
                do {
                    buf[xorCursor] ^= xorKey ^ (xorCursor % xorLengthPrime == 0 ? 0x21 : xorCursor % xorLengthPrime ==
                            1 ? 0x62 : xorCursor % xorLengthPrime == 2 ? 0x47 : xorCursor % xorLengthPrime == 3 ? 0x6A :
                            xorCursor % xorLengthPrime == 4 ? 0x55 : xorCursor % xorLengthPrime == 5 ? 0x6A : 0x2C);
                    xorCursor++;
                } while ( xorCursor < buf.length );
                unpacked = new String(buf).intern();

                s[nextString++] = unpacked;
                if ( (i += n) < len ) {
                    n = data.charAt(i);
                    continue;
                }
                break;
            }
        }

        primaryStrings = new String[]{s[0], s[1], s[5]};
        lowerStrings = s[4] == null ? new String[3] : new String[]{s[4].toLowerCase(LocaleSource.ROOT), s[2].toLowerCase(LocaleSource.ROOT),
                s[3].toLowerCase(LocaleSource.ROOT)};
    }

    /**
     * The table's own entry equal to the given name (so that the same instance is shared), or the interned name when
     * the table holds none.
     */
    public static String lookup(String name) {
        if (name == null) {
            return null;
        }
        for (String entry : primaryStrings) {
            if (name.equals(entry)) {
                return entry;
            }
        }
        for (String entry : lowerStrings) {
            if (name.equals(entry)) {
                return entry;
            }
        }
        return name.intern();
    }

}
