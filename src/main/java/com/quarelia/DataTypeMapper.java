/*
 * Maps each supported DataType2 constant to the Java class used for its values and rejects any
 * other constant with an IllegalArgumentException whose message starts with a decoded prefix.
 * Alongside this it keeps a static initialized flag with a setter and two complementary getters.
 */
package com.quarelia;

import java.sql.Timestamp;

import com.quarelia.bean.restapi.DataType2;

public class DataTypeMapper {

    private static boolean initialized;

    static {
        if (!isUninitialized()) {
            setInitialized(true);
        }
    }

    private static final String prefix = decode("");

    /**
     * Checks by identity in the order LONG, STRING, DOUBLE, DATE, with DATE mapping to
     * java.sql.Timestamp; null or any other constant reaches the throw, so for null the message is
     * the prefix followed by "null".
     */
    public static Class toJavaClass(DataType2 dataType) {
        if (dataType == DataType2.LONG) return Long.class;
        if (dataType == DataType2.STRING) return String.class;
        if (dataType == DataType2.DOUBLE) return Double.class;
        if (dataType == DataType2.DATE) return Timestamp.class;
        throw new IllegalArgumentException(prefix + dataType);
    }

    public static void setInitialized(boolean initialized) {
        DataTypeMapper.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !isInitialized();
    }

    /**
     * Each char is XORed with 16 XOR a mask picked by its index modulo 7, so the key repeats every
     * seven chars; an empty input skips the loop.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length != 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 104;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (16 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
