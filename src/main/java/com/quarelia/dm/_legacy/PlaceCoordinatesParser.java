/*
 * Column that turns a twitter4j Place into a string built from its bounding box coordinates and
 * reports String as its entity type. Its key and value names come from a two-entry table that the
 * static initializer decodes once, reading chunks whose length is stored in the char before each
 * one and XORing every char with a fixed key of 113 and a position value that cycles every seven
 * chars.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

import twitter4j.Place;

final class PlaceCoordinatesParser extends AbstractPlaceColumn<Place> {
    private static final String[] lookupStrings;

    static {
        String[] theInternedStrings = new String[2];
        int theInternedStringIndex = 0;
        String theEncodedStrings = "";
        int theEncodedStringLength = theEncodedStrings.length();
        char theChunkLength = '3';
        char[] theWordChars;
        int theBuffIndex;
        char[] theBuff;
        int offset = -1;

        // Decoding runs only when the encoded text is nonempty; otherwise both table entries
        // remain null.
        if (theEncodedStrings.length() > 0) while (true) {
            offset++;
            theWordChars = theEncodedStrings.substring(offset, offset + theChunkLength).toCharArray();
            theBuffIndex = 0;
            theBuff = theWordChars;
            int key = 113;

            // XOR-decodes the chunk; its first char is decoded even when the chunk is shorter than two chars
            do {
                // The mask for each char is the key XORed with the switch value for its position,
                // so index 7 reuses the value of index 0.
                theBuff[theBuffIndex] = (char) (theBuff[theBuffIndex] ^ (key ^ (switch (theBuffIndex % 7) {
                    case 0 -> 103;
                    case 1 -> 120;
                    case 2 -> 29;
                    case 3 -> 61;
                    case 4 -> 114;
                    case 5 -> 103;
                    default -> 58;
                })));
                ++theBuffIndex;
            } while (theBuffIndex < theBuff.length);

            String aString = (new String(theBuff)).intern();
            theInternedStrings[theInternedStringIndex++] = aString;

            if ((offset += theChunkLength) < theEncodedStringLength) {
                theChunkLength = theEncodedStrings.charAt(offset);
                continue;
            }
            break;
        }

        lookupStrings = theInternedStrings;
    }

    public PlaceCoordinatesParser(ResponsePath path) {
        super(path);
    }

    @Override
    public Class getEntityClass() {
        return TypeTokens.STRING;
    }

    @Override
    protected String getKeyName() {
        // The key name is table entry 1 and the value name is entry 0.
        return lookupStrings[1];
    }

    @Override
    protected String getValueName() {
        return lookupStrings[0];
    }

    @Override
    protected Object extractCoordinates(Place place) {
        // The shared names are only checked for null, and when they are null the loop stops after
        // the first row.
        String[] myIntegerArray = AbstractPlaceColumn.getSharedNames();
        // A place without a bounding box yields null instead of a string.
        if (place.getBoundingBoxCoordinates() == null) {
            return null;
        } else {
            StringBuilder result = new StringBuilder();

            for (int k = 0; k < place.getBoundingBoxCoordinates().length; ++k) {
                // Appends the second entry of each row of the coordinate array, in row order and
                // with no separator between entries.
                result.append(place.getBoundingBoxCoordinates()[k][1]);

                if (myIntegerArray == null) {
                    break;
                }
            }

            return result.toString();
        }
    }
}
