/*
 * Pairs an Integer key with a Double value and is compared and hashed by key alone, so (3, 1.0)
 * equals (3, 2.0) and a HashSet keeps only the first of them. The fields are public and final, and
 * setValue always throws.
 */
package com.quarelia.datamodel;

import java.util.Map;
import java.util.Objects;

public final class IntDoublePair
{	public final Integer key;
    public final Double value;

    private static final String[] strings;

    // Decodes the string table
    static
    {	String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u0012';
        int offset = -1;
        if (data.length() > 0) while (true)
        {	offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do
            {	int mask;
                switch (pos % 7)
                {	case 0: mask = 91; break;
                    case 1: mask = 56; break;
                    case 2: mask = 17; break;
                    case 3: mask = 87; break;
                    case 4: mask = 50; break;
                    case 5: mask = 115; break;
                    default: mask = 43; break;
                }
                chars[pos] = (char) (chars[pos] ^ (80 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < dataLength)
            {	segmentLength = data.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }
    
    public IntDoublePair(Integer key, Double value)
    {   this.key = key;
        this.value = value;
    }
    
    /**
     * Builds a pair from a map entry, passing the key through the mapper and keeping the value
     * unchanged.
     */
    public static IntDoublePair fromEntry(Map.Entry<? extends Integer,? extends Double> e, Mapper<Integer> k)
    {	return new IntDoublePair(k.map(e.getKey()), e.getValue());
    }

    @Override
    public String toString()
    {	return key + strings[1] + value;
    }
    
    /**
     * Objects.hash of one element gives 31 + key.hashCode(), so key 3 hashes to 34 and a null key
     * to 31.
     */
    @Override
    public int hashCode()
    {	return Objects.hash(key);
    }
    
    @Override
    public boolean equals(Object o)
    {	if (this == o) return true;
        if (o == null || !(o instanceof IntDoublePair)) return false;
        IntDoublePair e = (IntDoublePair)o;
        // Objects.equals makes two null keys equal; the values are never compared.
        return Objects.equals(key, e.key);
    }

    public Integer getKey()
    {	return key;
    }

    public Double getValue()
    {	return value;
    }
    
    /**
     * Pairs cannot be changed, so every call throws UnsupportedOperationException.
     */
    public Double setValue(Double e) 
    {	throw new UnsupportedOperationException(strings[0]); 
    }
}
