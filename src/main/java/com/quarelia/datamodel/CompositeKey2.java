/*
 * Holds a multi-column key made of the display strings that a list of formatted columns selects
 * from a row, along with those columns' names. The names let two keys built over different column
 * sets compare only the values of the columns they share, position by position. Equality and
 * hashing use the values alone.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.FlagToken;
import com.quarelia.util.Streams2;
import com.quarelia.util.ValueUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class CompositeKey2 {
    /**
     * Display strings in dimension order, or null when the key was built without display values.
     */
    public final List<String> values;
    /**
     * Column names parallel to values, used to align keys of unequal width.
     */
    private final List<String> sortValues;
    private final Set<String> valueSet;
    private static FlagToken[] flags;
    private static final String[] messages;

    public CompositeKey2(List<FormattedColumn> dims, List<Object> displayValues) {
        // Each dimension's columnIndex picks its entry from displayValues, so values follows the
        // order of dims.
        this.values = mapToStrings(dims.stream().map(v -> v.columnIndex).collect(Collectors.toList()), displayValues);
        FlagToken[] currentFlags = getFlags();
        this.sortValues = dims.stream().map(v -> v.getName()).collect(Collectors.toList());
        this.valueSet = new HashSet<>(sortValues);
        if(currentFlags == null)
            FlagToken.register(new String[3]);
    }
    
    private List<String> mapToStrings(List<Integer> indexes, List<Object> displayValues)
    {
        // Each selected entry is cast to String, so a non-string display value raises
        // ClassCastException.
        return displayValues == null ? null : indexes.stream().map(i -> (String) displayValues.get(i)).collect(Collectors.toList());
    }
    
    /**
     * Projects a's values onto the columns b also has. For example, a over [Region, Year] holding
     * [East, 2020] and b over [Year] gives [2020]. Equal widths skip the filter and assume the
     * same columns in the same order.
     */
    private static List<String> alignedValues(CompositeKey2 a, CompositeKey2 b)
    {
        if(a.sortValues.size() == b.sortValues.size())
            return a.values;
        
        return Streams2.zip(a.sortValues, a.values)
            .filter(p->b.valueSet.contains(p.first()))
            .map(p->p.second()).collect(Collectors.toList());
    }

    /**
     * Compares the aligned values left to right with a null-safe comparison; the first difference
     * decides, and keys equal on all shared columns compare as 0.
     */
    public int compareTo(CompositeKey2 other) {
        FlagToken[] currentFlags = getFlags();
        List<String> alignedValues = alignedValues(this, other);
        // The reversed call yields the other key's values over the same shared columns, so both
        // lists line up index by index.
        List<String> otherAlignedValues = alignedValues(other, this);
        for(int i=0; i<alignedValues.size(); i++) {
            int c = ValueUtils.compareNullSafe(alignedValues.get(i), otherAlignedValues.get(i));
            if(c != 0) return c;
            if(currentFlags == null) break;
        }
        return 0;
    }
    
    // Decodes the message table: each chunk is preceded by its length and XOR-masked
    static {
        String[] decoded = new String[2];
        setFlags(new FlagToken[4]);
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\t';
        int position = -1;
        if (encoded.length() > 0) while(true)
        {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int shift;
                switch(j % 7)
                {
                    case 0: shift = 93; break;
                    case 1: shift = 110; break;
                    case 2: shift = 44; break;
                    case 3: shift = 24; break;
                    case 4: shift = 53; break;
                    case 5: shift = 127; break;
                    default: shift = 127; break;
                }
                chars[j] = (char) (chars[j] ^ (3 ^ shift));
                j++;
            }
            while(j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if(position < encodedLength)
            {
                chunkLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        messages = decoded;
    }
    
    @Override
    public String toString()
    {
        // Null values are replaced by a placeholder from the message table, and the parts are
        // joined with another entry from it.
        return values.stream().map(
            s -> s == null ? messages[0] : s
        ).collect(Collectors.joining(messages[1]));
    }

    public boolean hasValues() {
        return values != null;
    }

    @Override
    public int hashCode() {
        // Hashes only values, matching equals, so keys with equal strings but different column
        // names are equal.
        return Objects.hash(values);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        
        if(o == null)
            return false;

        if(!(o instanceof CompositeKey2))
            return false;
            
        CompositeKey2 other = (CompositeKey2)o;
        return Objects.equals(values, other.values);
    }

    public static void setFlags(FlagToken[] newFlags) {
        flags = newFlags;
    }

    public static FlagToken[] getFlags() {
        return flags;
    }
}
