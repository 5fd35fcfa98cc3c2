/*
 * Singleton formatter that checks a row's value against LicenseLoader's supported types: it reads
 * the row entry named by one decoded key, reports it and returns a decoded message when the value
 * is not supported, or null otherwise. The three keys are unpacked once in the static block, which
 * runs before INSTANCE is created because it comes first in the class.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

class ValueChecker2 extends ValueFormatter<DataRow, CollectionTree>
{
    private final static String[] messageKeys;
    static
    {
        // Decodes the packed message keys, each part prefixed by its length
        String[] keys = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0014';
        int start = -1;
        // The packed text is a run of parts: the first part is 0x14 characters long, and after
        // each part one character gives the next part's length; e.g. a first part spans 0 to 19,
        // the next length sits at 20 and that part starts at 21.
        if (packedLength != 0) while (true)
        {
            start++;
            char[] chars = packed.substring(start, start + partLength).toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 7)
                {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 14;
                        break;
                    case 4:
                        key = 93;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 55;
                        break;
                }
                // Each character is XORed with 58 combined with a key picked by its position
                // modulo 7, and the position restarts at 0 in every part.
                chars[index] = (char) (chars[index] ^ (58 ^ key));
                index++;
            }
            while (index < chars.length);
            // Parts fill keys in order, so the three-slot array holds at most three parts.
            keys[count++] = new String(chars).intern();
            start += partLength;
            if (start >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(start);
        }
        messageKeys = keys;
    }
    static final ValueChecker2 INSTANCE = new ValueChecker2();
    private ValueChecker2()
    {
    }
    @Override
    protected String format(DataRow rowuid, boolean conciseMode, long index, boolean useOrdinalLabels, CollectionTree collectionTree)
    {
        // Key 2 names the row entry to read, key 0 is the label passed to the reporter and key 1
        // is the message returned for unsupported values.
        final String definition = messageKeys[2];
        Object value = rowuid.lookup(definition);
        boolean fred = ReportBuilder.isFlagged();
        ErrorReporter2.report(messageKeys[0], value);
        // A null return means the value passed the check; only a value outside the supported set
        // yields messageKeys[1].
        if (LicenseLoader.getSupportedTypes().contains(value))
        {
            if(fred)
            {
                Bean.setKeys(new String[3]);
            }
        }
        else
        {
            return messageKeys[1];
        }
        return null;
    }
}
