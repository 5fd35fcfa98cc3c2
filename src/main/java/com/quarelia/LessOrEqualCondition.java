/*
 * Less-or-equal filter. matchesValue compares two Comparable values through
 * ValueUtils.compareNullSafe. createCondition builds a column selection whose kind depends on the
 * column type and on the Java type of the bound. createNullCheckedCondition handles a null bound
 * separately, and createLongValue returns an at-most interval for a given long.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ValueUtils;
import java.util.Date;

public class LessOrEqualCondition extends TextSearchFilterBase {
	
    public LessOrEqualCondition() {
    }
	
	@Override
	public AbstractOperator getComparator() {
		return LessOrEqualOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(final Object value, final Object compareTo) {
	    // Both arguments are cast to Comparable, so a non-null value of another type throws
	    // ClassCastException. A match is any comparison result of zero or less.
	    return ValueUtils.compareNullSafe((Comparable)value, (Comparable)compareTo) <= 0;
	}

    @Override
	public AbstractCachedBitSet createCondition(final DataTable2 dataTable, final int dataTableColumn, final Object compareTo) {
        // Column types are tested in the order date, long, double, and each needs a matching bound
        // type. A Date bound on a date column is passed as epoch milliseconds.
        if (dataTable.isDate(dataTableColumn) && compareTo instanceof Date) {
            return Range.until(dataTable, dataTableColumn, ((Date)compareTo).getTime());
        }
        if (dataTable.isLong(dataTableColumn) && compareTo instanceof Number) {
            // Rounding down keeps the test exact for integer columns: a bound of 3.7 becomes 3 and
            // -2.5 becomes -3, since no long lies between the rounded and the original bound.
            return LongInterval.atMost(dataTable, dataTableColumn, (long)Math.floor(((Number)compareTo).doubleValue()));
        }
        if (dataTable.isDouble(dataTableColumn) && compareTo instanceof Number) {
            return DoubleItem.of(dataTable, dataTableColumn, ((Number)compareTo).doubleValue());
        }
        // Any other pairing, such as a long column with a Date bound, fails with
        // IllegalStateException naming the column class.
        final Class<?> columnClass = dataTable.getType(dataTableColumn);
        throw new IllegalStateException(LessOrEqualCondition.MESSAGE + columnClass);
    }

    @Override
    public SelectionTreeNode createNullCheckedCondition(final DataTable2 dataTable, final int dataTableColumn, final Object compareTo) {
        // A null bound yields a BreakdownIdentifier for the null value instead of a comparison;
        // non-null bounds go through the superclass.
        if (compareTo == null) {
            return new BreakdownIdentifier(dataTable, dataTableColumn, (Object)null);
        }
        return super.createNullCheckedCondition(dataTable, dataTableColumn, compareTo);
    }
    
    @Override
    protected IndexSelection createLongValue(final long twoTermValue) {
        return LongInterval.atMost(twoTermValue);
    }

    /**
     * Prefix of the createCondition exception message; the column class is appended to it.
     */
    private static final String MESSAGE = decode("");

    // Decodes an XOR-obfuscated string constant
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (27 ^ mask));
        }
        return new String(chars).intern();
    }

    // Start of generated code ----------------------
	public LessOrEqualCondition(LessOrEqualCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(LessOrEqualCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LessOrEqualCondition(this, null);
	}
}
