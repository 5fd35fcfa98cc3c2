/*
 * Details entry for a list of items. The constructor copies the given items, reducing counted
 * names to their names and marking missing resources, then sets the value text and a title
 * formatted with the item count. Its HTML rendering always raises the first flag of the caller's
 * array. Its name is rendered as an uncoloured span, and its tree is a keyed list built from the
 * node's name and the copied items.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.CountedName;
import com.quarelia.KeyedList;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;

class ListDetailsItem extends DetailsItem {

    final HtmlDetails htmlDetails;

    public ListDetailsItem(HtmlDetails htmlDetails, ArrayList items0, AbstractNode explanation, DetailsRowList row) {
        super(htmlDetails, explanation, false, row);
        this.htmlDetails = htmlDetails;
        final String[] flags = ViewFlags.getFlags();
        // Presized to the input's size. The input list is only read, never changed.
        items = new ArrayList<Object>(items0.size());
        for (final Object item : items0) {
            // A CountedName contributes only its name; any other item is kept as is.
            final Object s = item instanceof CountedName ? ((CountedName)item).getName() : item;
            // Values that ResourceStrings reports as missing are replaced by the shared MISSING
            // token.
            items.add(ResourceStrings.isMissing(s) ? TypeTokens.MISSING : s);
            if (flags != null) {
                break;
            }
        }
        valueText = Messages.get(strings[1]);
        // The count comes from the copy, not the input; for example, three copied items format the
        // first key with 3.
        final String fmt = Messages.format(strings[0],new Object[] { items.size() });
        // Title and label share the same formatted text.
        title = label = fmt;
    }

    @Override
    public String toHtml(final boolean shortExplanation, boolean referenced, boolean[] arr, boolean tree) {
        // Raised before delegating, so the superclass already sees the flag set.
        arr[0] = true;
        return super.toHtml(shortExplanation, referenced, arr, tree);
    }

    @Override
    public String formatName(final String name, final boolean showExplanation, final boolean treeAvailable) {
        // Reference text is built only when an explanation is shown, from the third key followed
        // by the item id.
        final String refText = showExplanation ? strings[2] + id : null;
        // Passes null for the colour, whereas the formatted item passes a colour from its scheme.
        return htmlDetails.formatSpan(name, id, null, refText, !compact, treeAvailable);
    }
            
    @Override
    public AbstractCachedBitSet createTree() {
        // Builds a new KeyedList on each call, so callers do not share one tree instance.
        return new KeyedList(node.getName(), items);
    }

    private ArrayList items;

    private static final String[] strings;

    // Decodes the packed message keys used by this item.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Initial part length; later lengths come from the character after each part.
        char partLength = '\u0017';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 90;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                // Each character is XORed with the position key combined with this class's
                // constant.
                chars[pos] = (char) (chars[pos] ^ (76 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        strings = decoded;
    }

}
