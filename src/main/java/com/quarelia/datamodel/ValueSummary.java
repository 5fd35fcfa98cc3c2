/*
 * Reads a display value from a result provider and formats it as a ratio for the context's locale.
 * When a link set is given, it adds one IMPORTANT link whose two texts combine that number with
 * fixed strings. getName returns a fixed string from the same table.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DecimalFormat;

public class ValueSummary implements ResultSource2 {
    private final Double value;

    /**
     * Four slots filled by the static block. getName uses slot 0, and the link uses slots 1 to 3.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 11;
        int pos = -1;
        int key = 63;
        boolean secondPart = false;
        // Two sections are read in turn: the first with key 63 and a first part of 11 chars, then
        // the second with key 6 and a first part of 14. Results fill the slots in order. For the
        // first section, a part covers chars 0 to 10, char 11 holds the next length, and the next
        // part starts at 12.
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // The mask depends on the position within the part modulo 7, and positions 5 and 6
                // share mask 42.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                // the next part's length is stored before it
                partLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            partLength = 14;
            pos = -1;
            key = 6;
        }
        strings = decoded;
    }


    public ValueSummary(ResultProvider2<StatisticalDataSet> rp, LinkSet registry, FormatSettings context) {
        // A null display value skips both formatting and the link.
        value = rp.getResult().getDisplayValue();
        DecimalFormat df = SizeAndTimeFormatter.forLocale(context.locale).getRatioFormat();
        if (value != null) {
            String str = df.format(value);
            if ((value != null) && (registry != null)) {
                String[] arr = strings;
                // The first text is slot 3 followed by the number, and the second places the
                // number between slots 1 and 2.
                registry.addLink(arr[3] + str, arr[1] + str + arr[2],
                        LinkType2.IMPORTANT);
            }
        }
    }

    @Override
    public String getName() {
        return strings[0];
    }

}
