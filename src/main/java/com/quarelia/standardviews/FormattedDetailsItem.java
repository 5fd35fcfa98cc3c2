package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.util.ThemeColor;

import java.text.Format;

class FormattedDetailsItem extends DetailsItem {

    public final ThemeColor colorScheme;
    AbstractCachedBitSet model;
    private boolean highlighted;
    final HtmlDetails details;

    
    public FormattedDetailsItem(HtmlDetails details1, AbstractRowSet rowSet, Measure2 m, Format f, boolean accurate, AbstractNode explanation, DetailsRowList row) {
        super(details1, explanation, false, row);
        details = details1;
        final String[] flags = ViewFlags.getFlags();
        colorScheme = rowSet.computeDisplayValue(m, false);
        model = rowSet.createSegment(m);
        title = label = rowSet.formatRange(m,true,strings[1],false);
        if (accurate) {
            valueText = f.format(m.getData());
            if (flags == null) {
                return;
            }
        }
        valueText = rowSet.formatRange(m, false, strings[0], new CellValueFormatter(f, rowSet.getPrimaryTable().getFormatSettings()), false);
    }

    @Override
    public String toHtml(boolean shortExplanation, boolean referenced, boolean[] arr, boolean tree) {
        if (highlighted) {
            arr[0] = true;
        }
        return super.toHtml(shortExplanation, referenced, arr, tree);
    }
    
    @Override
    public String formatName(String name, boolean showExplanation, boolean treeAvailable) {
        final String refText = showExplanation ? strings[2] + id : null;
        return details.formatSpan(name, id, colorScheme.colorFor(0.64444447F), refText, !compact, treeAvailable);
    }
    
    @Override
    public AbstractCachedBitSet createTree() {
        return  model;
    }

    private static final String[] strings;

    // Decodes the packed message keys used by this item.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0004';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (5 ^ mask));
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
