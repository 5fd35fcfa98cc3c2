/*
 * Wraps a numeric source as a constant series entry. collectValues looks up the calculated number
 * at the source's index and collectValue appends it as a double, optionally feeding the stats
 * consumer. withPosition, withField and copy build new instances from this one's source, position,
 * stats and key instead of changing it.
 */
package com.quarelia.datamodel;

import java.util.List;

public class SeriesValue extends Limit<AbstractConfigNode> implements Collector2<AbstractConfigNode> {

    private static final String[] STRINGS;

    // Decodes the encoded string constants used by toString
    static {
        final String encoded = "";
        final String[] decoded = new String[2];
        int count = 0;
        int segmentLength = 21;
        int position = -1;
        // Each segment is XORed char by char against a seven-value mask cycle combined with 48,
        // and the char after a segment gives the next segment's length.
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
    
    public SeriesValue(final Limit<AbstractConfigNode> valueItem) {
        super(valueItem.source, valueItem.position, valueItem.stats, valueItem.key);
    }

    /**
     * Uses index as the new position and count in the key slot; withPosition and copy pass the
     * current key here.
     */
    protected SeriesValue(final Limit<AbstractConfigNode> valueItem, final int index, final int count) {
        super(valueItem.source, index, valueItem.stats, count);
    }

    @Override
    public void collectValues(final List<Double> valueList, final List<Number> calculatedValues, final boolean useConsumer) {
        // source.index must be a valid index into calculatedValues, or List.get throws.
        collectValue(valueList, calculatedValues.get(source.index), useConsumer);
    }

    @Override
    public void collectValue(final List<Double> valueList, final Number number, final boolean useConsumer) {
    	// The stats consumer receives the original Number, while the list always receives its
    	// double value.
    	if (useConsumer) stats.add(number);
        valueList.add(number.doubleValue());
    }

    @Override
    public SeriesValue withPosition(final int position) {
        return new SeriesValue(this, position, key);
    }

    @Override
    public SeriesValue withField(final AbstractConfigNode field) {
        // The field becomes the source of a FieldValue with this position, stats and key, whose
        // fields the public constructor then copies.
        return new SeriesValue(new FieldValue<AbstractConfigNode>(field, position, stats, key));
    }

    @Override
    public SeriesValue copy() {
        return new SeriesValue(this, position, key);
    }

    @Override
    public String toString() {
        return STRINGS[0] + source + STRINGS[1] + position;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public String getLabel() {
        return source.name;
    }

}
