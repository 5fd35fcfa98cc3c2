/*
 * Holds a fixed width and height that count as valid only when both are strictly greater than
 * zero. validate checks width first, then height, and throws a ValueException carrying the message
 * for the first side that fails. isValid calls validate and turns a ContextException into false.
 * When no Bean registry instance exists, the constructor also stores a new five-slot string array.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

public class PositiveDimensions
extends Metric2
{
    public final double width;
    public final double height;
    
    public PositiveDimensions(double widthIn, double heightIn) {
        super();
        width = widthIn;
        height = heightIn;
        
        if (Bean.getRegistryInstance() == null) {
            storeStrings(new String[5]);
        }
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void validate() throws ContextException
    {
        final String[] marker = loadStrings();
        // The order matters for the message: a 0 by -1 size reports only the width failure,
        // because the height is never checked.
        if (getWidth()<=0) throw new ValueException(strings[0]);
        if (getHeight()<=0) throw new ValueException(strings[1]);
        if (marker != null) Bean.storeStrings(new String[5]);
    }
    
    @Override
    public boolean isValid() {
        // Any ContextException from validate makes the result false instead of propagating.
        try {
            validate();
            return true;
        } catch (ContextException e) {
            return false;
        }
    }
    
    /**
     * Messages for failed checks: index 0 is used when the width fails and index 1 when the height
     * fails.
     */
    private static final String[] strings;
    // Decodes the class's string table.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = encoded.length();
        char chunkLength = '/';
        int offset = -1;
        while (!encoded.isEmpty()) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: mask = 93; break;
                    case 1: mask = 118; break;
                    case 2: mask = 96; break;
                    case 3: mask = 120; break;
                    case 4: mask = 49; break;
                    case 5: mask = 22; break;
                    default: mask = 45; break;
                }
                chars[index] = (char) (chars[index] ^ (44 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
    }
}
