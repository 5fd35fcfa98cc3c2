/*
 * Holds two text values read from child elements of a DOM element, as a name and a title. The name
 * is also the object's string form.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

import com.quarelia.bean.DomUtils;

public class LayerInfo {

    /**
     * Two child element names, filled once when the class loads; index 1 is read for the name and
     * index 0 for the title.
     */
    private static final String[] lookupStrings;

    static {
        String[] decoded = new String[2];
        unpack("", 9, 11, decoded, 0);
        lookupStrings = decoded;
    }

    // Unmasks consecutive segments of the packed text; each further segment is preceded by its length.
    private static int unpack(String packed, int length, int mask, String[] out, int count) {
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int key;
                // Each char is XORed with mask ^ key, where the key cycles through seven fixed
                // values by position.
                switch (i % 7) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 63;
                        break;
                    case 4:
                        key = 19;
                        break;
                    case 5:
                        key = 97;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ key));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            // The char after each segment sets the next segment's length.
            length = packed.charAt(pos);
            pos++;
        }
    }
    
    public final String name;
    public final String title;
    
    /**
     * An IOException from requireChildText leaves no instance behind, so any object that exists
     * has both fields set.
     */
    LayerInfo(Element e) throws IOException {
        this.name = DomUtils.requireChildText(e, lookupStrings[1]);
        this.title = DomUtils.requireChildText(e, lookupStrings[0]);
    }

    @Override
    public String toString() {
        // Returns the name, so printed lists show the name and not the title.
        return this.name;
    }
    
}
