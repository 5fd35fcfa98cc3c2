package com.quarelia;

import com.quarelia.util.TypeClasses;

import java.util.Date;

public class ValueConverter implements Converter {
  
    public static Class typeForCode(final char typeCode) {
        final int[] flags = getTableFlags();
        Class type;
    	switch (typeCode) {
            case 'D':
                type = TypeClasses.DATE_CLASS;
                if (flags != null) break;
                return type;
            case 'F':
            case 'N':
                break;
            default:
                return TypeClasses.DEFAULT_CLASS;
        }
        // Number codes, and a date code once table flags are set
        type = TypeClasses.NUMBER_CLASS;
        if (flags == null) return type;
        return TypeClasses.DEFAULT_CLASS;
    }

    public static Object convertValue(final Object value) {
        if (value==null) return null;
        if (value instanceof String) return value;
        if (value instanceof Character) return ((Character)value).toString();
        if (value instanceof Boolean)   return ((Boolean)value).toString();
        if (value instanceof Date)      return value;
        if (value instanceof Number)    return ((Number)value).doubleValue();
        
        throw new IllegalArgumentException(errorPrefix+value);
    }

    public static boolean isEmptyNumber(double value) {
        return (value==0) || (value==-Double.MAX_VALUE);
    }

    
	public static void setTableFlags(int[] tableFlags) {
		ValueConverter.tableFlags = tableFlags;
	}
	public static int[] getTableFlags() {
		return tableFlags;
	}
	private static int[] tableFlags;
    
    private static final String errorPrefix;

    static {
        if (getTableFlags() != null) {
            setTableFlags(new int[4]);
        }
        errorPrefix = decodeChunk("", 71);
    }

    private static String decodeChunk(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
