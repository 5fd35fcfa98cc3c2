package com.quarelia.bean.restapi;

public final class NumberType<N extends Number> extends BeanType<N> {

    public static final Class numberClass = Number.class;

    public NumberType(Class<N> javaType) {
        this(javaType, true);
    }

    public NumberType(Class<N> javaType, boolean nullable) {
        super(javaType, nullable);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    @Override
    public NumberType copy() {
        return new NumberType(javaType, false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public NumberType toNullable() {
        return new NumberType(javaType, true);
    }

    @Override
    public N readValue(boolean logMax) {
        if (
                javaType == Double.class ||
                javaType == double.class ||
                javaType == Number.class) {
            return (N)(isIntegral() ? (Object)345.0 : (Object)123.456);
        } else if (
                javaType == Long.class ||
                javaType == long.class) {
            return (N)new Long(345);
        } else if (
                javaType == Integer.class ||
                javaType == int.class) {
            return (N)new Integer(345);
        } else if (
                javaType == Float.class ||
                javaType == float.class) {
            return (N)new Float(345.678);
        } else if (
                javaType == Short.class ||
                javaType == short.class) {
            return (N)new Short((short)345);
        } else if (
                javaType == Byte.class ||
                javaType == byte.class) {
            return (N)new Byte((byte)77);
        }
        throw new IllegalStateException();
    }

    @Override
    public String getSignature() {
        return strings[3];
    }

    @Override
    public String getJsonName() {
        return strings[3];
    }

    @Override
    public String getDefaultName() {
        return isIntegral() ? strings[4]  : strings[2] ;
    }

    @Override
    public boolean isAssignable(Class javaType, boolean ignoreArrays) {

        if (javaType != this.javaType && !this.javaType.isAssignableFrom(javaType)) {
            return false;
        }

        return true;
    }

    @Override
    public String getTypeTag() {
        return isIntegral() ? strings[0]  : strings[1] ;
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> t) {
        if (nullable || !t.nullable) {
            return t instanceof NumberType;
        } else {
            return false;
        }
    }

    @Override
    public boolean accepts(Object value) {
        return (value == null) ? nullable : value instanceof Number;
    }

    @Override
    public Object createEmpty() {
        return isIntegral() ? 345.0 : 123.456;
    }

    @Override
    public boolean isReference() {
        if (
                javaType == Float.class ||
                javaType == float.class ||
                javaType == Short.class ||
                javaType == short.class ||
                javaType == Byte.class ||
                javaType == byte.class) {
            return true;
        }
        return false;
    }

    public boolean isIntegral() {
        if (
                javaType == Byte.class ||
                javaType == byte.class ||
                javaType == Short.class ||
                javaType == short.class ||
                javaType == Integer.class ||
                javaType == int.class ||
                javaType == Long.class ||
                javaType == long.class) {
            return true;
        }
        return false;
    }

    // Decodes the string table; each data block is a chain of length-prefixed chunks
    static {
        String[] decoded = new String[5];
        int count = 0;
        String[] blocks = {"", ""};
        char[] firstLengths = {'\u0007', '\u0006'};
        int[] blockKeys = {84, 49};
        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int pos = 0;
            char chunkLength = firstLengths[block];
            if (data.length() > 0) while (true) {
                char[] cs = data.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0: mask = 79; break;
                        case 1: mask = 44; break;
                        case 2: mask = 123; break;
                        case 3: mask = 95; break;
                        case 4: mask = 15; break;
                        case 5: mask = 33; break;
                        default: mask = 7; break;
                    }
                    cs[i] = (char) (cs[i] ^ (blockKeys[block] ^ mask));
                    i++;
                } while (i < cs.length);
                decoded[count++] = new String(cs).intern();
                pos += chunkLength;
                if (pos >= data.length()) {
                    break;
                }
                chunkLength = data.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }

    private static final String[] strings;
}
