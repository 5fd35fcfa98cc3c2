/*
 * Builds DataSource2 instances whose extra constructor arguments come from a six-slot table that
 * the static block fills from packed text. The name-only constructor passes entries 2, 3 and 5.
 * The two id constructors pass entries 0, 4 and 1 in that order, and the copy constructor takes
 * its id and name from another source.
 */
package com.quarelia.datamodel;

/**
 * A {@link DataSource2} whose remaining constructor arguments are fixed.
 */
public class PresetDataSource extends DataSource2 {

    /**
     * Holds six slots, so packed text with more than six groups would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] lookupTable = new String[6];

    // Decodes the packed argument strings into lookupTable.
    static {
        String value = "";
        int len = value.length();
        char key = '&';
        int delta = 31;
        boolean lastGroup = false;
        int count = 0;

        if (len > 0) for (int i = -1; ; ) {
            i++;
            // key is a char used as a length: the first group spans 38 characters ('&'), starting
            // at index 0 because i begins at -1.
            char[] charArray = value.substring(i, i + key).toCharArray();
            int inc = 0;
            do {
                int mask;
                // Each character is XORed with delta ^ mask, and the mask cycles through seven
                // values by the character's position within its group.
                switch (inc % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                charArray[inc] = (char) (charArray[inc] ^ (delta ^ mask));
                inc++;
            } while (inc < charArray.length);

            lookupTable[count++] = new String(charArray).intern();
            i += key;
            // When more text follows, the char at i holds the next group's length, and the i++ at
            // the top of the loop steps past it.
            if (i < len) {
                key = value.charAt(i);
            } else if (!lastGroup) {
                // the second packed string uses another key
                value = "";
                // The second packed text starts with a group length of 40 ('('), uses delta 69,
                // and the loop breaks once it is used up.
                len = value.length();
                key = '(';
                i = -1;
                delta = 69;
                lastGroup = true;
            } else {
                break;
            }
        }
    }

    /**
     * The names do not follow the table order: secondIdArg is slot 4 and thirdIdArg is slot 1.
     */
    private static final String firstIdArg = lookupTable[0];
    private static final String thirdIdArg = lookupTable[1];
    private static final String secondIdArg = lookupTable[4];

    public PresetDataSource(String name) {
        super(name, lookupTable[2], lookupTable[3], lookupTable[5]);
    }

    public PresetDataSource(DataSource2 source2) {
        super(source2.id, source2.name, firstIdArg, secondIdArg, thirdIdArg);
    }

    public PresetDataSource(long id, String name) {
        super(id, name, firstIdArg, secondIdArg, thirdIdArg);
    }

}
