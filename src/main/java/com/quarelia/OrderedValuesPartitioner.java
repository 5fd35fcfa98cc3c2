/*
 * Orders keys by their position in a configured list of ordered values, falling back to
 * OrderedValues.comparator for keys not in that list. The constructor records each value's index
 * in a TreeMap keyed by that comparator, and lookups are memoised in a per-instance HashMap.
 * compare sends null and the null marker to the front, ranks listed keys by index and before
 * unlisted ones, and orders unlisted pairs by the comparator.
 */
package com.quarelia;

import com.quarelia.util.Partitioner;

import java.util.HashMap;
import java.util.TreeMap;

public class OrderedValuesPartitioner implements Partitioner {

    private final HashMap cache;
    private final TreeMap indexMap;
    public final OrderedValues sortConfig;

    OrderedValuesPartitioner(OrderedValues sortConfig)
    {
        cache = new HashMap<>();
        this.sortConfig = new OrderedValues(sortConfig);
        Object[] orderedValues = sortConfig.getOrderedValues();
        indexMap = new TreeMap<>(OrderedValues.comparator);
        // With duplicates under the comparator the later put wins, so values [x, y, x] map x to 2
        // and y to 1.
        for (int i = 0; i < orderedValues.length; i++) {
            indexMap.put(orderedValues[i], new Integer(i));
        }
    }

    /**
     * Shares the other partitioner's index map, starts an empty cache and keeps sortConfig as
     * passed.
     */
    OrderedValuesPartitioner(OrderedValues sortConfig, OrderedValuesPartitioner other)
    {
        cache = new HashMap<>();
        this.sortConfig = sortConfig;
        indexMap = other.indexMap;
    }

    /**
     * Returns -1 for keys absent from indexMap; only hits are cached, so a missing key queries the
     * TreeMap on every call.
     */
    private int indexOf(Object key)
    {
        Integer value = (Integer) cache.get(key);
        if (value == null) {
            if ((value = (Integer) indexMap.get(key)) == null) {
                return -1;
            }
            cache.put(key, value);
        }
        return value.intValue();
    }

    @Override
    public int compare(Object key1, Object key2)
    {
        int[] marks = PersistentItemList.getMarks();
        if (key1 == key2) {
            return 0;
        }
        // Null becomes the null marker, so null and the marker rank equal and sort before every
        // other key.
        if (key1 == null) {
            key1 = sortConfig.nullMarker;
        }
        if (key2 == null) {
            key2 = sortConfig.nullMarker;
        }
        if (key1.equals(sortConfig.nullMarker)) {
            return key2.equals(sortConfig.nullMarker) ? 0 : -1;
        }
        if (key2.equals(sortConfig.nullMarker)) {
            return 1;
        }
        // Two strings equal ignoring case compare as 0 before any index lookup; when either key is
        // not a String, a message with key2 and a stack trace go to standard output, and the
        // comparison still continues.
        if (key1 instanceof String) {
            if (key2 instanceof String) {
                if (((String) key1).equalsIgnoreCase((String) key2)) {
                    return 0;
                }
            }
            else {
                System.out.println(strings[1] + key2);
                Thread.dumpStack();
                if (marks == null) {
                    System.out.println(strings[0] + key2);
                    Thread.dumpStack();
                }
            }
        }
        else {
            System.out.println(strings[0] + key2);
            Thread.dumpStack();
        }

        int index1 = indexOf(key1);
        int index2 = indexOf(key2);
        if (index1 == -1 && index2 == -1) {
            return OrderedValues.comparator.compare(key1, key2);
        }
        // A listed key sorts before an unlisted one; otherwise the index difference decides, so
        // ordered values [b, a] give compare(a, b) = 1 - 0 = 1.
        if (index2 == -1) {
            return -1;
        }
        if (index1 == -1) {
            return 1;
        }
        if (index1 == index2) {
            return 0;
        }
        return index1 - index2;
    }

    @Override
    public Partitioner reversed() {
        return sortConfig.get2().getView();
    }

    // decodes the string constants used in the diagnostic messages
    private static final String[] strings;

    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0011';
        int position = -1;
        if (dataLength > 0) while (true)
        {
            // A chunk spans chunkLength characters from position, the first being 17 long; the
            // character after each chunk gives the next length, and the loop stops at the data's
            // end.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0: mask = 12; break;
                    case 1: mask = 27; break;
                    case 2: mask = 35; break;
                    case 3: mask = 96; break;
                    case 4: mask = 34; break;
                    case 5: mask = 72; break;
                    default: mask = 100; break;
                }
                chars[index] = (char) (chars[index] ^ (50 ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            }
            else {
                break;
            }
        }
        strings = decoded;
    }
}
