/*
 * Singleton request settings for IsochroneRequest state: it gives a raw label and a localized
 * description from a two-entry name table, creates a fresh IsochroneRequest for each call, and
 * wraps a HandlerFactory2 in a DefaultIsochroneHandler. The static block builds the name table
 * before it constructs INSTANCE, so the instance methods can read the table from their first call.
 * The keys array is separate static state that the static block sets to null and that only setKeys
 * replaces.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

public class ExportType extends RequestSettings<ExportType, IsochroneRequest, RequestOptions>
{
    public static final ExportType INSTANCE;
    private static String[] keys;
    private static final String[] names;
    
    /**
     * Private so that INSTANCE, built at the end of the static block, stays the only object.
     */
    private ExportType() {
    }
    
    @Override
    public String getLabel() {
        return names[0];
    }
    
    @Override
    public String getDescription() {
        // Entry 1 goes through Messages for lookup, while getLabel returns entry 0 unchanged.
        return Messages.get(names[1]);
    }
    
    @Override
    public IsochroneRequest createState() {
        return new IsochroneRequest();
    }
    
    @Override
    public RequestOptions createHandler(final HandlerFactory2 factory) {
        // The same factory fills both factory parameters of the handler.
        return new DefaultIsochroneHandler(this, factory, factory);
    }
    
    public static void setKeys(final String[] keys) {
        ExportType.keys = keys;
    }
    
    public static String[] getKeys() {
        return ExportType.keys;
    }
    
    static {
        // Decodes the obfuscated string table; each chunk is prefixed by its length.
        final String[] decoded = new String[2];
        // count is the next free slot in decoded, which has room for exactly two pieces.
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        // chunk is the length of the first piece; each later length is the char just after the
        // previous piece, so a piece starts one past the char that gave its length.
        char chunk = '\u0010';
        int offset = -1;
        setKeys(null);
        if (packed.length() > 0) while (true) {
            ++offset;
            final char[] chars = packed.substring(offset, offset + chunk).toCharArray();
            int index = 0;
            // Every char in the piece is transformed: a piece longer than one char only takes one
            // idle pass before decode turns true.
            boolean decode = chars.length <= 1;
            while (true) {
                if (decode) {
                    int key;
                    // The XOR mask depends on the char's position modulo 7, combined with a fixed
                    // constant.
                    switch (index % 7) {
                        case 0:
                            key = 38;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 4;
                            break;
                        case 3:
                            key = 48;
                            break;
                        case 4:
                            key = 50;
                            break;
                        case 5:
                            key = 101;
                            break;
                        default:
                            key = 9;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (65 ^ key));
                    ++index;
                }
                if (chars.length <= index) {
                    break;
                }
                decode = true;
            }
            // intern makes equal strings share a single instance.
            decoded[count++] = new String(chars).intern();
            offset += chunk;
            // Reading stops once the piece just taken reaches the end of packed; otherwise the
            // char at offset gives the next piece's length.
            if (offset >= packedLength) {
                break;
            }
            chunk = packed.charAt(offset);
        }
        names = decoded;
        INSTANCE = new ExportType();
    }
}
