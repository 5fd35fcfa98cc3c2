/*
 * Numeric candidate field that gathers double values: each token passed to createFilter is
 * converted to a double and appended to the caller's buffer, and during estimation it is also
 * recorded in a Statistics object. The recorded values drive getValue (the median), getCount, and
 * linspace/sample (evenly spaced points between the smallest and largest value seen). Copies made
 * by withDepth and withParent keep the same Statistics instance, so values recorded through any
 * copy show up in all of them.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ModelFlags;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import com.quarelia.datamodel.AbstractConfigNode;
import com.quarelia.datamodel.Candidate;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.SimpleSample;

public class DoubleSampleField extends AbstractConfigNode implements Candidate<Double> {

    /**
     * Single child node: the first constructor creates it and registers it in the parent list,
     * while copies obtain theirs from node.withField.
     */
    protected final SimpleSample node;
    /**
     * Values recorded during estimation; the source of the median, count, minimum and maximum used
     * below.
     */
    protected final Statistics<Double> samples;
    private static final String[] STRINGS;

    // Decodes the class's string constants
    static {
        // Fills the three constants used by toString: each chunk of data is XORed position by
        // position with one of seven masks combined with 90, and the character after a chunk gives
        // the next chunk's length.
        String[] strings = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\t';
        int position = -1;
        if (dataLength != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (90 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        STRINGS = strings;
    }

    /**
     * Adds the new SimpleSample child to parent before any value is recorded, and starts with
     * empty statistics.
     */
    public DoubleSampleField(FormattedColumn owner, int depth, IndexedItemList parent) {
        super(owner, depth, parent);
        this.node = new SimpleSample(this);
        parent.add(this.node);
        this.samples = new Statistics<>(true, false, true);
    }

    /**
     * Copy constructor that reuses the given Statistics instance instead of creating one, so all
     * copies accumulate into it.
     */
    public DoubleSampleField(SimpleSample node, FieldMeta owner, int depth, int index, IndexedItemList parent, Statistics<Double> samples) {
        super(owner, depth, index, parent);
        this.node = node.withField(this);
        this.samples = samples;
    }

    @Override
    public Number toNumber(Object object) {
        return (Number) object;
    }

    @Override
    public FilterResult createFilter(List buffer, Object token, boolean estimator) {
        // Any Number is accepted; a token that is not a Number fails with ClassCastException in
        // toNumber.
        Double num = toNumber(token).doubleValue();
        // Only estimation passes change the statistics; the value goes into the buffer either way.
        if (estimator) {
            samples.add(num);
        }
        buffer.add(num);
        // Never rejects a value.
        return FilterResult.accepted();
    }

    @Override
    public String toString() {
        // Joins the name, depth and index with the decoded constants.
        return STRINGS[1] + name + STRINGS[0] + depth + STRINGS[2] + index;
    }

    @Override
    public Double getValue() {
        // Median of the values recorded while estimating.
        return samples.summary.getMedian();
    }

    @Override
    public List<Double> linspace(int numBins) {
        ModelFlags.getFlags();
        double lower = samples.samples.getMin().doubleValue();
        double upper = samples.samples.getMax().doubleValue();

        // Spacing that puts the first point on the minimum and the last on the maximum: min 0, max
        // 10 and numBins 5 give step 2.5 and values 0, 2.5, 5, 7.5, 10.
        double step = (upper - lower) / (numBins - 1);
        List<Double> values = IntStream.range(0, numBins)
                .boxed()
                .map(startIndex -> lower + startIndex * step)
                .collect(Collectors.toList());
        // Side effect unrelated to the result: when Bean has no arguments, ModelFlags is set to a
        // new five-element array.
        if (Bean.getArguments() == null) {
            ModelFlags.setFlags(new int[5]);
        }
        return values;
    }

    /** The number of values taken in, as {@link com.quarelia.datamodel.LongRange} counts them. */
    @Override
    public Long getCount() {
        return samples.summary.getCount();
    }

    /** The same values as {@link #linspace(int)}: evenly spaced over the range. */
    @Override
    public List<Double> sample(int count) {
        return linspace(count);
    }

    @Override
    public Candidate withDepth(int depth) {
        return new DoubleSampleField(this.node, this.owner, this.depth, depth, this.parent, this.samples);
    }

    @Override
    public Candidate<Double> withParent(IndexedItemList parent) {
        // Same node, owner, depth, index and statistics under a different parent list.
        return new DoubleSampleField(this.node, this.owner, this.depth, this.index, parent, this.samples);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List<SimpleSample> getChildren() {
        // The sample node is this field's only child.
        return Collections.singletonList(node);
    }
}
