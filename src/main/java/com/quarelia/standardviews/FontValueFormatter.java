package com.quarelia.standardviews;

import com.quarelia.util.Messages;
import java.awt.Font;

class FontValueFormatter extends ValueCollector {

    final ItemsLayerView host;
    final StandardViewPanel2 valueSource;
    final Font font;

    FontValueFormatter(ItemsLayerView host, DescriptorSource[] frames, SortedIndex index, boolean excludeBlanks, StandardViewPanel2 source, Font font) {
        super(frames, index, excludeBlanks);
        this.host = host;
        this.valueSource = source;
        this.font = font;
    }

    @Override
    public Object buildValue(DescriptorSource dim, boolean isLast, boolean key) {

        if (isLast && key && !dim.getDescriptor().isBlank()) {
            return dim.getDescriptor().getSource().getColumn().getFormat().format(dim.getDescriptor().getValue());
        }
        else {
            return valueSource.getItemLabel(dim.getDescriptor());
        }
    }

    @Override
    public Object mergeValue(DescriptorSource dim, Object value, boolean ordinal) {
        String label = (String)value;
        label += ordinal ? " " + Messages.get(strings[0]) + " " : strings[1];
        label += getValue(dim, ordinal);
        return label;
    }

    @Override
    public Object convert(Object value) {
        String label = (String)value;

        WrappedTextView labels = new WrappedTextView(label, WrappedTextView.defaultColorScheme, font, null, StandardViewPanel2.labelFor(valueSource.getDataSet()), true);

        return labels;
    }

    private static final String[] strings;

    // decodes the string table
    static {
        String[] cleartext = new String[2];
        int i = 0;

        String crypted = "";
        int cryptlen = '\u0002';
        int ii = -1;

        if (crypted.length() != 0) while (true) {
            char[] crypchar = crypted.substring(++ii, ii + cryptlen).toCharArray();
            int cryptchar = 0;
            do {
                int mask;
                switch (cryptchar % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                crypchar[cryptchar] = (char) (crypchar[cryptchar] ^ (2 ^ mask));
            } while (++cryptchar < crypchar.length);
            cleartext[i++] = new String(crypchar).intern();

            if ((ii += cryptlen) < crypted.length()) cryptlen = crypted.charAt(ii);
            else break;
        }
        strings = cleartext;
    }
}
