package com.quarelia.bean.restapi;

import com.quarelia.ResourceException;
import com.quarelia.util.ColorUtil;

import java.awt.Color;

public final class ColorType extends BeanType<Color> {

    public static final Class colorClass = Color.class;

    public ColorType() {
        this(true);
    }

    public ColorType(boolean nullable) {
        super(colorClass, nullable);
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
    public String getDefaultName() {
        return ""+formatColor(Color.WHITE)+"";
    }

    @Override
    public ColorType copy() {
        return new ColorType(false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public ColorType toNullable() {
        return new ColorType(true);
    }

    @Override
    public Color readValue(boolean logMax) {
        return Color.RED;
    }

    @Override
    public String getSignature() {
        return strings[5];
    }

    @Override
    public String getTypeTag() {
        return strings[4];
    }

    @Override
    public String getFormat() {
        return strings[1];
    }

    @Override
    public String getAlias() {
        String s = formatColor(Color.white);
        return strings[2] +s;
    }

    @Override
    public String getJsonName() {
        return strings[3];
    }

    public static String formatColor(Color color) {
        return ColorUtil.toRgbaString(color);
    }

    public static Color parseColor(String s, boolean strict) throws RestApiException {
        try {
            return ColorUtil.parseColor(s, strict);
        } catch(ResourceException ex) {
            throw new RestApiException(strings[0] +s);
        }
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> t) {
        if (nullable || !t.nullable) {
            return t instanceof ColorType;
        } else {
            return false;
        }
    }

    @Override
    public boolean accepts(Object value) {
        return (value == null) ? nullable : value instanceof Color;
    }

    @Override
    public Object createEmpty() {
        return Color.WHITE;
    }

    // Decodes the string table; each data block is a chain of length-prefixed chunks
    static {
        String[] decoded = new String[6];
        int count = 0;
        String[] blocks = {"", ""};
        char[] firstLengths = {'\u0015', '\u0006'};
        int[] blockKeys = {4, 105};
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
                        case 0: mask = 63; break;
                        case 1: mask = 50; break;
                        case 2: mask = 36; break;
                        case 3: mask = 51; break;
                        case 4: mask = 61; break;
                        case 5: mask = 67; break;
                        default: mask = 1; break;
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
