package com.quarelia.dm._legacy;

import com.quarelia.util.ObjectDescriber;
import entagged.audioformats.asf.data.ContentDescriptor;

class AsfLongTagField
    extends PairRule<Number>
{
    AsfLongTagField(String tagId, int code) {
        super(tagId, code);
    }


    /**
     * A string that does not parse gives null, so "12" reads as 12 and "12a" as null. Any
     * descriptor type other than the three integer types and string is treated as an error.
     */
    @Override
    protected Number readValue(ContentDescriptor d) {
        Number value = null;
        if (d.getType() == ContentDescriptor.TYPE_DWORD || d.getType() == ContentDescriptor.TYPE_WORD || d.getType() == ContentDescriptor.TYPE_QWORD) {
            value = new Long(d.getNumber());
        } else if (d.getType() == ContentDescriptor.TYPE_STRING) {
            String s = d.getString();
            try {
                value = new Long(s);
            } catch (NumberFormatException ex) {
                // not a number
            }
        } else {
            // The message puts the type code between the two stored fragments and ends with a
            // description of the descriptor's raw bytes.
            throw new RuntimeException(messages[0] + d.getType() + messages[1] + ObjectDescriber.describe(d.getRawData()));
        }
        return value;
    }

    @Override
    protected void writeValue(ContentDescriptor d, Number value) {
        // longValue() truncates fractions, so 3.7 is stored as 3. A null value throws here,
        // because it is dereferenced.
        d.setDWordValue(value.longValue());
    }
    /**
     * Filled once at class load. Index 0 comes before the type code in the read error text, and
     * index 1 comes after it.
     */
    private static final String[] messages;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0018';
        int pos = -1;
        // Each chunk becomes one entry by XOR-ing its chars with a key that cycles through seven
        // values. The char that follows a chunk gives the length of the next chunk.
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 109;
                    break;
                case 5:
                    key = 112;
                    break;
                default:
                    key = 74;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (26 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        messages = decoded;
    }
}
