/*
 * Tag handler for a numeric value stored under a fixed tag id. It applies only to audio files
 * whose encoding type starts with a fixed prefix. Values are read as text through AudioTagValues
 * and parsed as doubles, and they are written back as the decimal text of the double.
 */
package com.quarelia.dm._legacy;

import entagged.audioformats.AudioFile;

class EncodingTypeTagField
    extends TagHandlerBase<Number>
{
    EncodingTypeTagField(String tagId) {
        this.tagId = tagId;
    }


    final String tagId;


    /**
     * A file with no encoding type is reported as unsupported instead of causing an error.
     */
    @Override
    protected boolean supports(AudioFile file) {
        String s = file.getEncodingType();
        return s != null && s.startsWith(encodingPrefix);
    }

    private static final String encodingPrefix;
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // Built once at class load by XOR-ing each char with a key that cycles through seven
        // values.
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
            case 0:
                key = 100;
                break;
            case 1:
                key = 110;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 26;
                break;
            case 4:
                key = 98;
                break;
            case 5:
                key = 103;
                break;
            default:
                key = 88;
                break;
            }
            chars[i] = (char) (chars[i] ^ (10 ^ key));
            i++;
        } while (i < chars.length);
        encodingPrefix = new String(chars).intern();
    }


    /**
     * A missing tag and text that is not a number both yield null, so "4.5" reads as 4.5 and "n/a"
     * as null.
     */
    @Override
    protected Number readValue(AudioFile file)
    {
        String s = AudioTagValues.readTag(tagId, file);
        if (s == null)
            return null;
        try {
            return new Double(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    protected boolean writeValue(AudioFile file, Number value)
    {
        // A null value is passed on as null text. Double.toString means 3 is written as "3.0". The
        // result of writeTag is returned unchanged.
        String s = value == null ? null : Double.toString(value.doubleValue());
        return AudioTagValues.writeTag(tagId, file, s);
    }
}
