package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ValueUtils;

import java.util.Date;

public class LessThanOperator2 extends TextSearchFilterBase {

	public LessThanOperator2() {}
	
	/** Creates a filter to match rows where the item at the left-hand side
	 * of the less-than operator is before the value at the right-hand side.
	 * For numbers this means it is smaller, for dates it means earlier. */
	@Override
	public SelectionTreeNode createCondition(DataTable2 context, int fieldIndex, Object userValue) {
		if ( context.isDateAt(fieldIndex) && userValue instanceof Date) {
			long timems = ((Date)userValue).getTime();
			return Range.before(context, fieldIndex, timems);
		}
		if ( context.isIntegralAt(fieldIndex) && userValue instanceof Number) {
			long t = (long) Math.ceil(((Number)userValue).doubleValue());
			return LongInterval.lessThan(context, fieldIndex, t);
		}
		if ( context.isFloatingAt(fieldIndex) && userValue instanceof Number) {
			double t = ((Number)userValue).doubleValue();
			return DoubleItem.lessThan(context, fieldIndex, t);
		}
		
		Class type = context.getType(fieldIndex);
		throw new IllegalStateException(errorPrefix + type);
	}
	
	
	/** to compare objects the two values are first converted to Comparable */
	@Override
	public boolean matchesValue(Object leftHandSide, Object rightHandSide) {
		return ValueUtils.compareNullSafe( (Comparable)leftHandSide, (Comparable)rightHandSide ) < 0;
	}
	
	
	
	private static final String errorPrefix;

	// decodes the stored string
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 15;
					break;
			}
			chars[index] = (char) (chars[index] ^ (15 ^ mask));
			index++;
		} while (index < chars.length);
		errorPrefix = new String(chars).intern();
	}
	
	/** the selection of all values less than the given one */
	@Override
	protected IndexSelection createLongValue(long item) {
		return LongInterval.lessThan(item);
	}

	
	@Override
	public AbstractOperator getComparator() {
		return LessThanOperator.INSTANCE;
	}

	public LessThanOperator2(LessThanOperator2 copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(LessThanOperator2 copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LessThanOperator2(this, null);
	}

}
