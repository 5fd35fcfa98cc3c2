package com.quarelia.datamodel;

import java.util.function.Function;

/**
 * Passes each point to one of two children. The side a point goes to is
 * determined by a selector; points with missing data go to both.
 */
public class BranchSplitter extends AbstractModelAdapter {
    private Function<DataPoint, SplitSide> selector;
    private AbstractModelAdapter left;
    private AbstractModelAdapter right;

    private static final String[] STRINGS = unpackStrings();

    public BranchSplitter(SampledTreeModel strategyFactory, DoubleVector values, WeightedValue2 weighted) {
        super(values);
        this.selector = weighted.getValueFunction();

        this.left = strategyFactory.createStrategy(this, weighted.minLimit);
        this.right = strategyFactory.createStrategy(this, weighted.maxLimit);
    }

    /**
     * Checks the input point and directs it to the correct handler.
     * 
     * @param entry
     *            the point to classify.
     * @return a Distribution from the child handlers.
     */
    @Override
    public Distribution build(DataPoint entry) {
        SplitSide s = selector.apply(entry);
        if (s == SplitSide.LEFT) {
            return left.build(entry);
        }
        if (s == SplitSide.RIGHT) {
            return right.build(entry);
        }
        if (s == SplitSide.MISSING_DATA) {
            return Distribution.interpolate(left.build(entry), right.build(entry), leftProportion(entry));
        }
        throw new IllegalStateException(STRINGS[1]);
    }

    /**
     * Passes the point to the selected child. With missing data it goes to
     * both, its scale split between them.
     * 
     * @param entry
     */
    @Override
    void applyEntryDetails(DataPoint entry) {
        SplitSide s = selector.apply(entry);
        if (s == SplitSide.LEFT) {
            left.applyEntry(entry);
        } else if (s == SplitSide.RIGHT) {
            right.applyEntry(entry);
        } else if (s == SplitSide.MISSING_DATA) {
            double origScale = entry.scale;
            double proportion = leftProportionAt(entry);
            entry.scale = origScale * proportion;
            left.applyEntry(entry);
            entry.scale = origScale * (1.0 - proportion);
            right.applyEntry(entry);
            entry.scale = origScale;
        } else {
            throw new IllegalStateException(STRINGS[0]);
        }
    }

    @Override
    void reset() {
        // Do nothing
    }

    private double leftProportion(DataPoint entry) {
        double left = this.left.getTotal();
        double total = left + this.right.getTotal();
        if (total == 0) {
            return 0.5;
        } else {
            return left / total;
        }
    }

    private double leftProportionAt(DataPoint entry) {
        double left = this.left.getValueAt(entry.index);
        double total = left + this.right.getValueAt(entry.index);
        if (total == 0) {
            // nothing on either side: use half
            return 0.5;
        } else {
            return left / total;
        }
    }

    /**
     * Replace one of our children, then reset the replaced child.
     * 
     * @param child
     * @param replacement
     */
    public void replaceChild(ConvergenceMonitor child, BranchSplitter replacement) {
        if (child == left) {
            left = replacement;
            child.reset();
        } else if (child == right) {
            right = replacement;
            child.reset();
        } else {
            throw new IllegalStateException(STRINGS[9] + child);
        }
    }

    @Override
    public void setFlag(String label, boolean beyondLimit) {
		System.out.println(label + (beyondLimit ? STRINGS[4] : STRINGS[5])
				+ STRINGS[7]);
		left.setFlag(label + (beyondLimit ? STRINGS[6] : STRINGS[3]),
				false);
		right.setFlag(label + (beyondLimit ? STRINGS[8] : STRINGS[2]),
				true);
	}

    // The string table is kept encoded and decoded once when the class loads.
    private static String[] unpackStrings() {
        String[] strings = new String[10];
        int next = unpack("", 17, 58, strings, 0);
        unpack("", 4, 29, strings, next);
        return strings;
    }

    private static int unpack(String packed, int firstLength, int key, String[] strings, int next) {
        int length = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return next;
        while (true) {
            strings[next++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length()) {
                return next;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
