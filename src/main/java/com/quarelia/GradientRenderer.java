/*
 * Renders a bucketed numeric column as an ordered list of slots, each with a selection, a label
 * and a colour, all chosen from the item's index. The slot layout comes from the settings: an
 * optional slot at 0, an optional slot before the buckets, bucketCount bucket slots, then an
 * optional slot after them; a disabled slot's index is -1. toBitSet, computeValue and colorOf all
 * test the same index helpers in the same order, so they must stay in step. The stamp-based entry
 * points throw, because selections here come from slot positions.
 */
package com.quarelia;

import com.quarelia.util.ColorRamp;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.util.List;

class GradientRenderer
    extends AbstractColouredValue {

    public GradientRenderer(DataTable2 data, int x, ParetoSelector settings) {
        super(data, x, settings);
        this.settings = settings;
    }

    /**
     * Holds the flags and counts that the index helpers read to lay out the slots.
     */
    final ParetoSelector settings;

    @Override
    protected AbstractCachedBitSet computeBitSet(Stamp key) {
        throw new IllegalStateException();
    }

    @Override
    protected AbstractCachedBitSet toBitSet(NodeContext readOnly) {
        if (readOnly.index == (firstIndex())) {
            return new RowSetSelection(getField());
        }
        if (readOnly.index == (secondIndex())) {
            if (valueType == (TypeTokens.DOUBLE)) {
                return DoubleItem.ofNegative(getField());
            }
            else {
                return LongInterval.ofNegative(getField());
            }
        }
        if (readOnly.index == (totalOffset())) {
            if (valueType == (TypeTokens.DOUBLE)) {
                return DoubleItem.ofPositive(getField());
            }
            else {
                return LongInterval.ofPositive(getField());
            }
        }
        // Bucket slots are counted from baseOffset; for example, with baseOffset 1, index 3 is
        // rank 2.
        int rank = (readOnly.index - (baseOffset()));
        int start = settings.delegate.startIndex(rank);
        // A negative start from the delegate turns that bucket into the all-rows selection.
        if (start < 0) {
            return NoSelection.ALL_SELECTION;
        }
        int end = settings.delegate.endIndex(rank);
        // The bucket's bounds are the indexed values at its start and end positions, cast to the
        // stamp type that valueType picks.
        Stamp left = getValueIndex().valueAt(start, null);
        Stamp right = getValueIndex().valueAt(end, null);
        if (valueType == TypeTokens.DOUBLE) {
            DoubleStamp value1 = (DoubleStamp) left;
            DoubleStamp value2 = (DoubleStamp) right;
            return new DoubleItem(getField(), value1.value, value2.value, false);
        }
        else {
            LongStamp value1 = (LongStamp) left;
            LongStamp value2 = (LongStamp) right;
            return new LongInterval(getField(), value1.ticks, value2.ticks, false);
        }
    }

    @Override
    protected Object stampValue(Stamp key) {
        throw new IllegalStateException();
    }

    @Override
    protected Object computeValue(NodeContext c, List<? extends BaseOptions> colours, Class elementType) {
        if (c.index == (firstIndex())) {
            return ResourceStrings.getCurrentText();
        }
        if (c.index == (secondIndex())) {
            return Messages.get(strings[2]);
        }
        if (c.index == (totalOffset())) {
            return Messages.get(strings[0]);
        }
        int rank = (c.index - (baseOffset()));
        // Bucket labels are 1-based, so rank 0 is shown with the number 1.
        return Messages.format(strings[1], new Object[]{Integer.valueOf(1 + rank)});
    }

    @Override
    protected IndexedItem wrapBits(AbstractCachedBitSet node) {
        return (IndexedItem) (toItem((Object) node));
    }

    @Override
    public Color colorOf(IndexedItem node) {
        if (node.index == (firstIndex())) {
            return Alignment.DEFAULT.toColor();
        }
        if (node.index == (secondIndex())) {
            return Color.WHITE;
        }
        if (node.index == (totalOffset())) {
            return (Color.WHITE);
        }
        int rank = (node.index - (baseOffset()));
        // An index below baseOffset that matched no fixed slot falls back to the default colour.
        if (rank < 0) {
            return Alignment.DEFAULT.toColor();
        }
        GradientSettings g = ComponentFactory2.getGradientSettings(getView());
        Color startColor = g.gradStartColour;
        // The middle colour is used only when the settings mark it as given; otherwise the ramp
        // gets null for it.
        Color midColor = g.gradMidColourSpecified ? g.gradMidColour : null;
        Color endColour = g.gradEndColour;
        Color startc = startColor;
        Color midc = midColor;
        Color endc = endColour;
        // The step spreads ranks evenly from 0 to 1; for example, 4 buckets give rank 2 a step of
        // 2/3. A single bucket keeps 0.5, which also avoids dividing by zero.
        float step = 0.5f;
        if (settings.delegate.bucketCount > 1) {
            step = (rank) / (float) (settings.delegate.bucketCount - 1);
        }
        Color c = (new ColorRamp(startc, midc, endc).getShade(step).toColor());
        return c;
    }

    @Override
    protected Color colorFor(Stamp key) {
        throw new IllegalStateException();
    }

    @Override
    protected boolean isEmptyStamp(Stamp key) {
        return key.isUnset();
    }

    @Override
    protected boolean isEmpty(NodeContext c) {
        // IndexedResult contexts are never treated as empty.
        if (c instanceof IndexedResult) {
            return false;
        }
        return super.isEmpty(c);
    }

    private boolean hasPositive() {
        return settings.count > 0;
    }

    private boolean hasGradientFlag() {
        // This flag requires reverse, and hasNegativeFlag requires that reverse is not set, so at
        // most one of the two slots exists.
        if (!settings.reverse) {
            return false;
        }
        if (settings.trueCount <= 0) {
            return false;
        }
        return true;
    }

    private boolean hasScale() {
        return settings.delegate != null;
    }

    private boolean hasNegativeFlag() {
        if (settings.reverse) {
            return false;
        }
        if (settings.trueCount <= 0) {
            return false;
        }
        return true;
    }

    /**
     * The slot at 0 exists only when settings.count is positive.
     */
    private int firstIndex() {
        if (hasPositive()) {
            return 0;
        }
        return -1;
    }

    /**
     * The slot after slot 0: index 1 when slot 0 exists, otherwise index 0.
     */
    private int secondIndex() {
        if (!hasGradientFlag()) {
            return -1;
        }
        int result = 0;
        if (hasPositive()) {
            ++result;
        }
        return result;
    }

    /**
     * First bucket index, found by counting the fixed slots before it; -1 when there is no
     * delegate.
     */
    private int baseOffset() {
        if (!hasScale()) {
            return -1;
        }
        int result = 0;
        if (hasPositive()) {
            ++result;
        }
        if (hasGradientFlag()) {
            ++result;
        }
        return result;
    }

    /**
     * Last slot, after all buckets; for example, count 3, reverse false, trueCount 2 and 4 buckets
     * give first 0, second -1, base 1, total 5.
     */
    private int totalOffset() {
        if (!hasNegativeFlag()) {
            return -1;
        }
        int result = 0;
        if (hasPositive()) {
            ++result;
        }
        if (hasGradientFlag()) {
            ++result;
        }
        if (hasScale()) {
            result += settings.delegate.bucketCount;
        }
        return result;
    }

    // ---------- strings ----------

    private static final String[] strings;

    static {
        // Holds three entries; computeValue uses entries 0, 1 and 2 as message keys.
        String[] array = new String[3];
        int arrayIndex = 0;

        // each part after the first is preceded by its length
        String encoded = "";
        int encodedLength = encoded.length();
        int partLength = 15;
        int key = 124;
        int pos = -1;

        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0 :
                        mask = 67;
                        break;
                    case 1 :
                        mask = 121;
                        break;
                    case 2 :
                        mask = 24;
                        break;
                    case 3 :
                        mask = 17;
                        break;
                    case 4 :
                        mask = 35;
                        break;
                    case 5 :
                        mask = 92;
                        break;
                    default :
                        mask = 127;
                }
                // Each character is XORed with key combined with a mask chosen by its position
                // modulo 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            array[arrayIndex++] = new String(chars).intern();

            pos += partLength;
            if (pos >= encodedLength) {
                break;
            }
            partLength = encoded.charAt(pos);
        }

        strings = array;
    }
}
