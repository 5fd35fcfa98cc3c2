package com.quarelia;

import java.util.BitSet;

/**
 * The rows whose value in a decimal column lies in an interval: the decimal
 * counterpart of {@link LongInterval}. The column is named, or given by its
 * table and index; a missing bound is the largest value of its side.
 */
public class DoubleItem extends AbstractStringValue implements IndexSelection {
    protected double lowerBound;
    protected double upperBound;
    protected boolean exclusiveEnd;
    private final String columnName;
    private final int columnIndex;

    public DoubleItem(String sID, double value) {
        this(sID, value, value, false);
    }

    public DoubleItem(String sID, double aLowerBound, double aUpperBound, boolean isEndExclusive) {
        super(sID);
        this.columnName = sID;
        this.columnIndex = -1;
        setBounds(aLowerBound, aUpperBound, isEndExclusive);
    }

    public DoubleItem(DataTable2 dataTable, int nIndex, double aLowerBound, double aUpperBound, boolean isEndExclusive) {
        super(dataTable, nIndex);
        this.columnName = null;
        this.columnIndex = nIndex;
        setBounds(aLowerBound, aUpperBound, isEndExclusive);
    }

    private void setBounds(double aLowerBound, double aUpperBound, boolean isEndExclusive) {
        this.lowerBound = Math.min(aLowerBound, aUpperBound);
        this.upperBound = Math.max(aLowerBound, aUpperBound);
        this.exclusiveEnd = isEndExclusive && aLowerBound != aUpperBound;
    }

    public double getLower() {
        return lowerBound;
    }

    public double getUpper() {
        return upperBound;
    }

    public boolean isEndExclusive() {
        return exclusiveEnd;
    }

    public boolean hasLowerBound() {
        return lowerBound > -Double.MAX_VALUE;
    }

    public boolean hasUpperBound() {
        return upperBound < Double.MAX_VALUE;
    }

    public boolean containsValue(double value) {
        if (exclusiveEnd) {
            return lowerBound <= value && value < upperBound;
        }
        return lowerBound <= value && value <= upperBound;
    }

    @Override
    protected int compareSameType(AbstractStringValue obj) {
        final DoubleItem interval = (DoubleItem) obj;
        final int result = Double.compare(this.lowerBound, interval.lowerBound);
        if (result != 0) {
            return result;
        }
        return Double.compare(this.upperBound, interval.upperBound);
    }

    @Override
    public boolean contains(int index) {
        return containsValue(index);
    }

    @Override
    public BitSet getBits(int rows) {
        final BitSet bits = new BitSet(rows);
        for (int i = 0; i < rows; i++) {
            if (containsValue(i)) {
                bits.set(i);
            }
        }
        return bits;
    }

    @Override
    protected BitSet computeBitSet(DataTable2 dt) {
        final int index = columnIndex >= 0 ? columnIndex : dt.indexOfField(columnName);
        final int rows = dt.getRowCount();
        final BitSet bits = new BitSet(rows);
        if (index < 0) {
            return bits;
        }
        for (int row = 0; row < rows; row++) {
            final Object value = dt.getValueAt(index, row);
            if (value instanceof Number && containsValue(((Number) value).doubleValue())) {
                bits.set(row);
            }
        }
        return bits;
    }

    /** A copy on the same field (by its name) with the same bounds. */
    @Override
    public DoubleItem get2() {
        return new DoubleItem(value, lowerBound, upperBound, exclusiveEnd);
    }

    /** The value, or the interval in bracket notation (a round bracket for an open side). */
    @Override
    public String formatWith(TextDecorator decorator) {
        final String lower = formatDouble(lowerBound, decorator.provider, decorator.filter);
        if (lowerBound == upperBound) {
            return lower;
        }
        final String upper = formatDouble(upperBound, decorator.provider, decorator.filter);
        return (hasLowerBound() ? "[" : "(") + lower + ", " + upper + (hasUpperBound() && !exclusiveEnd ? "]" : ")");
    }

    /** The values above zero. */
    public static DoubleItem ofPositive(String id) {
        return new DoubleItem(id, Double.MIN_VALUE, Double.MAX_VALUE, false);
    }

    /** The values below zero. */
    public static DoubleItem ofNegative(String id) {
        return new DoubleItem(id, -Double.MAX_VALUE, 0.0, true);
    }

    public static DoubleItem nonPositive(String id) {
        return new DoubleItem(id, -Double.MAX_VALUE, 0.0, false);
    }

    public static DoubleItem nonNegative(String id) {
        return new DoubleItem(id, 0.0, Double.MAX_VALUE, false);
    }

    public static DoubleItem greaterThan(DataTable2 dt, int index, double a) {
        return new DoubleItem(dt, index, Math.nextUp(a), Double.MAX_VALUE, false);
    }

    public static DoubleItem atLeast(DataTable2 dt, int index, double a) {
        return new DoubleItem(dt, index, a, Double.MAX_VALUE, false);
    }

    public static DoubleItem lessThan(DataTable2 dt, int index, double a) {
        return new DoubleItem(dt, index, -Double.MAX_VALUE, a, true);
    }

    public static DoubleItem atMost(DataTable2 dt, int index, double a) {
        return new DoubleItem(dt, index, -Double.MAX_VALUE, a, false);
    }

    /** The values up to the given one (the "<=" condition calls it with a plain double). */
    public static DoubleItem of(DataTable2 dt, int index, double a) {
        return atMost(dt, index, a);
    }

    /** The values above the given one (the ">" matcher calls it with a boxed Double). */
    public static DoubleItem of(DataTable2 dt, int index, Double a) {
        return greaterThan(dt, index, a.doubleValue());
    }
}
