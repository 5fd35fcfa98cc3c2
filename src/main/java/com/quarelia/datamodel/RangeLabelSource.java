/*
 * Value source whose strings come from a RandomStringValueSource built in the constructor. Lengths
 * follow the start and end range, a picker chooses among the labels of the definitions' nodes, and
 * characters come from a generator over the weighted filter.
 */
package com.quarelia.datamodel;

import java.util.stream.Collectors;

import com.quarelia.bean.Bean;

public class RangeLabelSource extends AbstractValueSource<String> {
    /**
     * The definitions, range bounds and filter are read again only by copy, to rebuild the source.
     */
    private final SourceRecord definitions;
    private final NumericValue startRange;
    private final NumericValue endRange;
    private final StringValueSource delegate;
    private final WeightedBag<Character> filter;

    private static boolean enabled;
    private static final String strings;
    static {
        if (checkEnabled()) {
            setEnabled(true);
        }
        // XOR-decode the embedded literal
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 50;
                    break;
                case 4:
                    mask = 62;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 42;
                    break;
            }
            // XORs each char with 116 combined with a mask that repeats every 7 positions.
            chars[i] = (char) (chars[i] ^ (116 ^ mask));
            i++;
        } while (i < chars.length);
        strings = new String(chars).intern();
    }

    public RangeLabelSource(long seed, long count, SourceRecord definitions, NumericValue startRange, NumericValue endRange, WeightedBag<Character> filter) {
        super(seed, count);
        boolean wasEnabled = isEnabled();
        this.definitions = definitions;
        this.startRange = startRange;
        this.endRange = endRange;
        this.filter = filter;
        // The range bounds are truncated to int and raised to at least 1, e.g. 0.7 gives 1 and 3.9
        // gives 3.
        this.delegate = new RandomStringValueSource(seed, count, null, Math.max((int)startRange.doubleValue(), 1), Math.max((int)endRange.doubleValue(), 1), new RandomChoicePicker(definitions.getNodes().values().stream().map(n -> {
            return n.getLabel();
        }).collect(Collectors.toList())), new RandomCharacterGenerator(filter));
        if (Bean.getRegistryInstance() == null) {
            setEnabled(!wasEnabled);
        }
    }

    @Override
    public String getValue(long v) {
        // The result for index v comes entirely from the delegate.
        return this.delegate.getValue(v);
    }

    @Override
    public long identityKey() {
        // Hash of one static string, so every instance of this class reports the same key.
        return strings.hashCode();
    }

    @Override
    public AbstractValueSource<String> copy() {
        // Rebuilds from the stored arguments, passing the inherited start and end as seed and
        // count, so the copy gets its own new delegate.
        return new RangeLabelSource(this.start, this.end, this.definitions, this.startRange, this.endRange, this.filter);
    }

    public static void setEnabled(boolean enabled2) {
        enabled = enabled2;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean checkEnabled() {
        return !isEnabled();
    }
}
