package com.quarelia.datamodel;

public class IntPair
{	public int first, second;

    private static final String[] strings;

    // Decodes the string table
    static
    {	String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u0005';
        int offset = -1;
        if (data.length() > 0) while (true)
        {	offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do
            {	int mask;
                switch (pos % 7)
                {	case 0: mask = 60; break;
                    case 1: mask = 7; break;
                    case 2: mask = 119; break;
                    case 3: mask = 51; break;
                    case 4: mask = 37; break;
                    case 5: mask = 105; break;
                    default: mask = 117; break;
                }
                chars[pos] = (char) (chars[pos] ^ (107 ^ mask));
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

    public IntPair(int i1, int i2)
    {   first = i1;
        second = i2;
    }
    
    @Override
    public String toString()
    {   return strings[1] + first + strings[0] + second;
    }
}
