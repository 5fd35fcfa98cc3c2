package com.quarelia.datamodel;

import java.util.List;
import com.quarelia.TokenRegistry;

public class SeriesValue extends BaseValueItem<SeriesInfo> implements Collector2<TokenRegistry> {

    private static final String[] STRINGS;

    // Decodes the encoded string constants used by toString
    static {
        final String encoded = "";
        final String[] decoded = new String[2];
        int count = 0;
        int segmentLength = 21;
        int position = -1;
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0: mask = 113; break;
                    case 1: mask = 3; break;
                    case 2: mask = 92; break;
                    case 3: mask = 8; break;
                    case 4: mask = 58; break;
                    case 5: mask = 86; break;
                    default: mask = 118; break;
                }
                chars[j] = (char) (chars[j] ^ (48 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= encoded.length()) {
                break;
            }
            segmentLength = encoded.charAt(position);
        }
        STRINGS = decoded;
    }
    
    public SeriesValue(final BaseValueItem<SeriesInfo> valueItem) {
        super(valueItem.node, valueItem.index, valueItem.source, valueItem.count);
    }

    protected SeriesValue(final BaseValueItem<SeriesInfo> valueItem, final int index, final int count) {
        super(valueItem.node, index, valueItem.source, count);
    }

    @Override
    public void collectValues(final List<Double> valueList, final List<Number> calculatedValues, final boolean useConsumer) {
        collectValue(valueList, calculatedValues.get(node.index), useConsumer);
    }

    @Override
    public void collectValue(final List<Double> valueList, final Number number, final boolean useConsumer) {
    	if (useConsumer) source.accept(number);
        valueList.add(number.doubleValue());
    }

    @Override
    public SeriesValue withPosition(final int position) {
        return new SeriesValue(this, position, count);
    }

    @Override
    public String toString() {
        return STRINGS[0] + node + STRINGS[1] + index;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public String getLabel() {
        return node.name;
    }

}
