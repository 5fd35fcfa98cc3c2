package com.quarelia.dm._legacy;

import com.quarelia.util.ObjectDescriber;
import entagged.audioformats.asf.data.ContentDescriptor;

class AsfNumberTagField
    extends PairRule<Number>
{
    AsfNumberTagField(String tagId, int code) {
        super(tagId, code);
    }


    @Override
    protected Number readValue(ContentDescriptor d) {
        if (d.getType() == ContentDescriptor.TYPE_DWORD || d.getType() == ContentDescriptor.TYPE_WORD || d.getType() == ContentDescriptor.TYPE_QWORD) {
            return FieldFactory.scaleToFiveStars(d.getNumber(), 1.0, 99.0);
        } else if (d.getType() == ContentDescriptor.TYPE_STRING) {
            String s = d.getString();
            try {
                int i = Integer.parseInt(s);
                return FieldFactory.scaleToFiveStars(i, 1.0, 99.0);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        throw new RuntimeException(messages[1] + d.getType() + messages[0] + ObjectDescriber.describe(d.getRawData()));
    }

    @Override
    protected void writeValue(ContentDescriptor d, Number value) {
        d.setDWordValue(FieldFactory.scaleToRange(value.doubleValue(), 1.0, 99.0));
    }
    private static final String[] messages;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 93;
                    break;
                case 4:
                    key = 92;
                    break;
                case 5:
                    key = 105;
                    break;
                default:
                    key = 125;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (11 ^ key));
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
