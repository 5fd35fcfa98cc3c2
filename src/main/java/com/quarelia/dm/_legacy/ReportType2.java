package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

public class ReportType2 extends RequestSettings<ReportType2, TransitOptions, TransitHandler>
{
    public static final ReportType2 INSTANCE;
    private static int[] keys;
    private static final String[] names;
    
    private ReportType2() {
    }
    
    @Override
    public String getLabel() {
        return names[0];
    }
    
    @Override
    public String getDescription() {
        return Messages.get(names[1]);
    }
    
    @Override
    public TransitOptions createState() {
        return new TransitOptions();
    }
    
    @Override
    public TransitHandler createHandler(final HandlerFactory2 factory) {
        return new DefaultTransitHandler(this, factory, factory);
    }
    
    public static void setKeys(final int[] keys) {
        ReportType2.keys = keys;
    }
    
    public static int[] getKeys() {
        return ReportType2.keys;
    }
    
    static {
        // Decodes the obfuscated string table; each chunk is prefixed by its length.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        setKeys(null);
        char chunk = '\u0007';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            ++offset;
            final char[] chars = packed.substring(offset, offset + chunk).toCharArray();
            int index = 0;
            boolean decode = chars.length <= 1;
            while (true) {
                if (decode) {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 46;
                            break;
                        case 1:
                            key = 8;
                            break;
                        case 2:
                            key = 4;
                            break;
                        case 3:
                            key = 98;
                            break;
                        case 4:
                            key = 63;
                            break;
                        case 5:
                            key = 90;
                            break;
                        default:
                            key = 87;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (107 ^ key));
                    ++index;
                }
                if (chars.length <= index) {
                    break;
                }
                decode = true;
            }
            decoded[count++] = new String(chars).intern();
            offset += chunk;
            if (offset >= packedLength) {
                break;
            }
            chunk = packed.charAt(offset);
        }
        names = decoded;
        INSTANCE = new ReportType2();
    }
}
