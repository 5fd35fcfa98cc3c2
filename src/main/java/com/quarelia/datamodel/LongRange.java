/*
 * Column node for long values: createFilter unboxes each value, records it in a Statistics when
 * learning, and appends it to the target list. The recorded minimum and maximum drive sample and
 * linspace, which return up to count evenly spaced longs over that range, and getValue reports the
 * rounded median. withDepth and withParent build new nodes that share the same Statistics object,
 * so learning through any copy updates all of them. A static string table filled once at class
 * load supplies the fixed pieces of toString.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.Statistics;
import com.quarelia.dm.FilterResult;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class LongRange extends AbstractConfigNode implements Candidate<Long> {

    protected final FieldValue holder;
    protected final Statistics<Long> range;
    private static int[] markers;
    private static final String[] STRINGS;

    /**
     * Creates a holder child for this node, registers it in parent1, and starts with an empty
     * Statistics.
     */
    public LongRange(FormattedColumn owner, int parent, IndexedItemList parent1) {
        super(owner, parent, parent1);
        this.holder = new FieldValue<>(this);
        parent1.add(holder);

        this.range = new Statistics<>(true, false, true);
    }

    /**
     * Copy constructor: reuses the given Statistics instead of creating one, and rebinds the
     * holder to this node through withField.
     */
    public LongRange(FieldValue holder, FieldMeta owner, int depth, int index, IndexedItemList parent, Statistics<Long> range) {
        super(owner, depth, index, parent);
        this.range = range;
        this.holder = holder.withField(this);
    }

    @Override
    public FilterResult createFilter(List target, Object value, boolean learn) {
        // value must be a Long: toNumber only casts, so another type throws ClassCastException and
        // null throws NullPointerException on unboxing.
        Long number = toNumber(value).longValue();

        if (learn) {
            this.range.add(number);
        }

        target.add(number);
        return FilterResult.accepted();
    }

    @Override
    public List<FieldValue> getChildren() {
        return Collections.singletonList(this.holder);
    }

    @Override
    public Number toNumber(Object value) {
        return (Long)value;
    }

    @Override
    public String toString() {
        // Joins name, depth and index with three fixed pieces from the string table.
        return STRINGS[0] + this.name + STRINGS[1] + this.depth + STRINGS[2] + this.index;
    }

    @Override
    public Long getCount() {
        return this.range.summary.getCount();
    }

    @Override
    public List sample(int count) {
        int[] currentMarkers = getMarkers();

        // Create range [a ... b]
        long a = this.range.samples.getMin();
        // Example: min 10, max 20, count 4 keeps count 4, spacing 10/3, and samples 10, 13, 16,
        // 20, each cut toward zero by the long cast; count 50 on the same range is cut to 11,
        // giving 10 through 20 in steps of 1. A count of zero or less yields an empty list.
        long b = this.range.samples.getMax();

        // Reduce the requested sample count if the range is too small
        // to contain 'count' samples
        count = (int)Math.min(count, b - a + 1);
        // A single sample has no spacing; it is the lower bound
        double r = count > 1 ? (b - a) / (double)(count - 1) : 0;

        // Create result
        List result = IntStream.range(0, count).boxed().map((t) -> (long)(a + t * r)).collect(Collectors.toList());

        // When no marker array is set, a one-slot string array is installed through
        // Bean.setMarkers; the sample is returned either way.
        if (currentMarkers == null) {
            Bean.setMarkers(new String[1]);
        }
        return result;
    }

    /** The median of the values taken in, rounded to a whole number. */
    @Override
    public Long getValue() {
        return Math.round(this.range.summary.getMedian());
    }

    /** The same values as {@link #sample(int)}: evenly spaced over the range. */
    @Override
    public List<Long> linspace(int count) {
        return sample(count);
    }

    @Override
    public Candidate withDepth(int depth) {
        return new LongRange(this.holder, this.owner, this.depth, depth, this.parent, this.range);
    }

    @Override
    public Candidate withParent(IndexedItemList parent) {
        // Same node under a new parent; holder, owner, depth, index and the shared Statistics
        // carry over.
        return new LongRange(this.holder, this.owner, this.depth, this.index, parent, this.range);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * markers is static and shared by all LongRange nodes.
     */
    public static void setMarkers(int[] markers) {
        LongRange.markers = markers;
    }

    public static int[] getMarkers() {
        return markers;
    }

    // Decodes the string table.
    static {
        // decoded holds three entries filled in order; each chunk's length is read from the char
        // just before it, except the first, which starts from the given chunkLength.
        String[] decoded = new String[3];
        int[] initialMarkers = new int[1];
        int count = 0;
        // markers starts as a one-slot array, so sample skips its Bean.setMarkers branch unless
        // setMarkers(null) is called later.
        setMarkers(initialMarkers);
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        int offset = -1;
        outer:
        if (packed.length() == 0) STRINGS = decoded; else while (true) {
            offset++;
            char[] buffer = packed.substring(offset, offset + chunkLength).toCharArray();
            int limit = buffer.length;
            int pos = 0;
            int key = 60;
            int phase;
            if (limit <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int mask = key;
                    int index = pos;
                    while (true) {
                        char current = buffer[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 39;
                                break;
                            case 1:
                                salt = 90;
                                break;
                            case 2:
                                salt = 107;
                                break;
                            case 3:
                                salt = 110;
                                break;
                            case 4:
                                salt = 8;
                                break;
                            case 5:
                                salt = 93;
                                break;
                            default:
                                salt = 3;
                                break;
                        }
                        // Each char is XORed with key and a salt picked by its position mod 7.
                        buffer[index] = (char)(current ^ (mask ^ salt));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        mask = key;
                        index = key;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    decoded[count++] = new String(buffer).intern();
                    // After a chunk is stored, offset jumps past it to the next length char; when
                    // none remains the table is published and the loop ends.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                phase = 0;
            }
        }
    }
}
