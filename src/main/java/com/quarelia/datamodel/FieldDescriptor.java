/*
 * Exposes a fixed id and title through SymbolInfo: getName returns the id, while getSymbol and
 * getDescription both return the title. getPair, getType and getCode read positions 0, 1 and 2 of
 * a static string table that the static initializer fills once when the class loads. The open,
 * close and volume getters return null, and getMetadata builds a new ProcessorRegistration on
 * every call.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

public class FieldDescriptor implements SymbolInfo {
    private final String id;
    private final String title;
    String name;
    String type;
    Map<String, String> attributes = new HashMap<>();

    /**
     * Package-private constructor that leaves both id and title null, so getName, getSymbol and
     * getDescription return null for such an instance.
     */
    FieldDescriptor() {
        this(null, null);
    }


    public FieldDescriptor(String id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    @Override
    public com.quarelia.datamodel.ComputeProvider getMetadata() {
        return new ProcessorRegistration();
    }

    @Override
    public String getSymbol() {
        return title;
    }

    @Override
    public String getName() {
        return id;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public String getPair() {
        return messages[0];
    }

    @Override
    public String getType() {
        return messages[1];
    }

    @Override
    public String getCode() {
        return messages[2];
    }

    @Override
    public Double getOpen() {
        return null;
    }

    @Override
    public Double getClose() {
        return null;
    }

    @Override
    public Long getVolume() {
        return null;
    }

    private static final String[] messages;

    // Decodes the message strings when the class is loaded
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The first chunk is nine characters long ('\t' is char 9); each later chunk's length is
        // read from the single character that follows the previous chunk, and the offset increment
        // at the top of the loop skips that length character.
        char chunkLength = '\t';
        int offset = -1;
        // If the packed text is empty the loop is skipped and all three entries keep their default
        // null.
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                // Each character is XORed with 107 combined with a mask picked by its position
                // modulo 7, so the key repeats every seven characters and restarts at each chunk
                // because charIndex resets to 0.
                chars[charIndex] = (char) (chars[charIndex] ^ (107 ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }
}
