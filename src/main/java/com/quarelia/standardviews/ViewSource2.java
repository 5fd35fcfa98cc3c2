/*
 * Toolbar extension for a StandardPanel: getToolbarItems returns a new list holding one popup menu
 * from the panel's popupHelper, labelled with the message for lookupKey. The static initializer
 * sets lookupKey once when the class loads, and keyBuffer is a static slot exposed through its
 * accessors.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

public class ViewSource2 extends com.quarelia.pub.AbstractExtension {
    
    protected final StandardPanel view;
    private static int[] keyBuffer;
    private static final String lookupKey;
    
    public ViewSource2(StandardPanel view) {
        super(view);
        this.view = view;
    }
    
    @Override
    public List getToolbarItems() {
        List items = new ArrayList();
        items.add(view.popupHelper.createMenu(com.quarelia.util.Messages.get(lookupKey)));
        return items;
    }

    public static void setKeyBuffer(int[] k) { keyBuffer = k; }
    public static int[] getKeyBuffer() { return keyBuffer; }

    static {
        if (getKeyBuffer() != null) setKeyBuffer(new int[4]);

        // Decodes the lookup key.
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            switch (pos % 7) {
                case 0: mask = 21; break;
                case 1: mask = 29; break;
                case 2: mask = 46; break;
                case 3: mask = 19; break;
                case 4: mask = 3; break;
                case 5: mask = 13; break;
                default: mask = 24;
            }
            // Each char is XORed with 13 combined with a mask that repeats every seven positions.
            chars[pos] = (char) (chars[pos] ^ (13 ^ mask));
            pos++;
        } while (pos < chars.length);
        lookupKey = new String(chars).intern();
    }

}
