/*
 * Menu item, tied to a DiagramView, whose text names its tool's currently selected item and which
 * shows no icon. A two-entry label table is built once at class load by splitting a
 * length-prefixed string and unmasking each part.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseMenuItem;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.ItemModel;
import com.quarelia.standardviews.common.ViewOptionItem;
import com.quarelia.util.Messages;

import javax.swing.Icon;

class DocumentMenuItem extends BaseMenuItem {

    final DiagramView owner;
    private static final String[] LABEL_STRINGS = unpack("");

    // Splits the packed table into length-prefixed parts and unmasks each one
    private static String[] unpack(String packed) {
        // Capacity two matches the two entries refreshText reads.
        String[] parts = new String[2];
        if (packed.isEmpty()) return parts;
        int count = 0;
        int length = packed.length();
        // The first part is two chars long; each later part follows one char whose code is its
        // length. E.g. 2 chars, a char of code 3, then 3 chars yield parts 0–1 and 3–5.
        int partLength = 2;
        int pos = -1;
        while (true) {
            pos++;
            parts[count++] = unmask(packed.substring(pos, pos + partLength));
            if ((pos += partLength) < length) {
                partLength = packed.charAt(pos);
            } else {
                return parts;
            }
        }
    }

    // Restores a string stored XOR-masked with a rotating key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        do {
            int key;
            // Char i is XORed with 64 XOR a key picked by i modulo seven; applying this twice
            // restores the input.
            switch (i % 7) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 77;
                    break;
                case 4:
                    key = 101;
                    break;
                case 5:
                    key = 41;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (64 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    DocumentMenuItem(DiagramView grid, BaseTool baseTool) {
        super(baseTool);
        owner = grid;
    }

    @Override
    protected ViewOptionItem createMenuItem(ItemModel item) {
        ViewOptionItem toReturn = super.createMenuItem(item);
        toReturn.setIcon(null);
        return toReturn;
    }

    @Override
    public void refreshText() {
        super.refreshText();
        ItemModel item = tool.getSelection().getCurrentItem();
        if (item != null) {
            String[] s = LABEL_STRINGS;
            // The second entry is localized through Messages, the first is appended as is, then
            // the item's name.
            setText(Messages.get(s[1]) + s[0] + item.value.name);
        }
        // Icon is cleared on each refresh, whether or not an item is selected.
        setIcon((Icon) null);
    }
}
