/*
 * Supplies the value, row bit set, emptiness and colour of each stamp for one breakdown, choosing
 * how to read a stamp from valueType. Dates and longs come from a LongStamp's ticks, doubles from
 * a DoubleStamp's value and any other type from a StringStamp's text. In the four stamp methods an
 * unset stamp is tested first, so it is never cast to a concrete stamp type there. getValues
 * gathers the stamps of the items into one typed array.
 */
package com.quarelia;

import java.awt.Color;
import java.util.Date;

import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

public class TypedValueRenderer extends AbstractColouredValue {
	/**
	 * Message key that getValues passes to Messages for AllOption items; it is assigned once, in
	 * the static block below.
	 */
	private static final String allOptionLabel;

	static {
		// decode the stored label text
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int key = 119;
		int mode;
		if (length != 0 && length <= 1) {
			mode = 0;
		} else {
			mode = 1;
		}
		while (true) {
			if (mode == 0) {
				int currentKey = key;
				char[] source = buffer;
				int index = pos;
				while (true) {
					char[] target = source;
					int targetIndex = index;
					int keyPart = currentKey;
					char c = source[index];
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 34;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 61;
						break;
					case 5:
						mask = 55;
						break;
					default:
						mask = 39;
						break;
					}
					target[targetIndex] = (char) (c ^ (keyPart ^ mask));
					pos++;
					if (key != 0) {
						break;
					}
					currentKey = key;
					source = buffer;
					index = key;
				}
				mode = 1;
				continue;
			}
			int currentLimit = limit;
			char[] lastBuffer = buffer;
			int lastKey = key;
			limit = currentLimit;
			if (currentLimit <= pos) {
				String s = new String(buffer).intern();
				int lastLimit = limit;
				allOptionLabel = s;
				break;
			}
			mode = 0;
		}
	}
	
	/**
	 * The ordered value index is handed on as the breakdown view of the base class.
	 */
	public TypedValueRenderer(DataTable2 context,
			int abstractValueIndex, OrderedValueIndex valueIndex) {
		super(context, abstractValueIndex, valueIndex);
	}

	@Override
	protected AbstractCachedBitSet computeBitSet(Stamp stamp) {
		// An unset stamp gets a RowSetSelection built from the data source alone. A date is
		// wrapped as a BreakdownIdentifier holding a Date made from the ticks, the same class used
		// for strings. For example, a LONG stamp with ticks 42 gives a LongInterval over 42.
		return stamp.isUnset() ? new RowSetSelection(getDataSource()) : 
					(valueType == TypeTokens.DATE) ? new BreakdownIdentifier(getDataSource(), new Date(((LongStamp) stamp).ticks)) :
					(valueType == TypeTokens.DOUBLE) ? new DoubleItem(getDataSource(), ((DoubleStamp) stamp).value) : 
					(valueType == TypeTokens.LONG) ? new LongInterval(getDataSource(), ((LongStamp) stamp).ticks) : 
					new BreakdownIdentifier(getDataSource(),((StringStamp) stamp).text);
	}

	@Override
	protected Object stampValue(Stamp stamp) {
		// An unset stamp yields the current text from ResourceStrings instead of a typed value.
		// Other stamps box their number or turn ticks into a Date, matching the types chosen in
		// computeBitSet.
		return stamp.isUnset() ? ResourceStrings.getCurrentText() : 
					(valueType == TypeTokens.DATE) ? new Date(((LongStamp) stamp).ticks) :
					(valueType == TypeTokens.DOUBLE) ? new Double(((DoubleStamp) stamp).value) : 
					(valueType == TypeTokens.LONG) ? new Long(((LongStamp) stamp).ticks) : 
					((StringStamp) stamp).text;
	}

	@Override
	protected IndexedItem wrapBits(AbstractCachedBitSet bits) {
		// The default data item built for the bit set is cast, so it must be an IndexedItem.
		return (IndexedItem) defaultDataItem((Object) bits);
	}

	@Override
	protected Color colorFor(Stamp value) {
		// The colour scale is looked up again on each call from the current colour settings, keyed
		// by scaleKey.
		ColourScale aRenderer = getColorSettings().getScale(scaleKey(getColorSettings()));
		// An unset stamp takes the MISSING colour instead of a scale entry. Other stamps pass the
		// same typed value that stampValue gives to the scale.
		return value.isUnset() ? Alignment.MISSING.getColor() :
				(valueType == TypeTokens.DATE) ? aRenderer.entryFor(new Date(((LongStamp) value).ticks)).getColor() :
				(valueType == TypeTokens.DOUBLE) ? aRenderer.entryFor(new Double(((DoubleStamp) value).value)).getColor() : 
				(valueType == TypeTokens.LONG) ? aRenderer.entryFor(new Long(((LongStamp) value).ticks)).getColor() : 
					aRenderer.entryFor(((StringStamp) value).text).getColor();
	}

	@Override
	protected boolean isEmptyStamp(Stamp stamp) {
		return stamp.isUnset();
	}

	/**
	 * Returns a long[] for LONG and DATE, a double[] for DOUBLE and a String[] for any other type,
	 * with one slot per item.
	 */
	public Object getValues() {
		// while a value is pending only the first item is filled in
		String pending = GroupingView.getPendingValue();
		if (valueType != TypeTokens.LONG && valueType != TypeTokens.DATE) {
			if (valueType == TypeTokens.DOUBLE) {
				double[] values = new double[getItemCount()];
				for (int i = 0 ; i < values.length ; i++) {
					values[i] = ((DoubleStamp) findStamp((RowSelection) getItem(i))).value;
					// With a pending value the loop stops after index 0. With three items, for
					// example, the result is {v0, 0.0, 0.0}.
					if (pending != null) {
						break;
					}
				}
				return values;
			}
			String[] values = new String[getItemCount()];
			for (int i = 0 ; i < values.length ; i++) {
				// A RowSelection item takes its stamp's text. With no pending value it skips the
				// AllOption test below.
				if (getItem(i) instanceof RowSelection) {
					values[i] = ((StringStamp) findStamp((RowSelection) getItem(i))).text;
					if (pending == null) {
						continue;
					}
				}
				
				// An AllOption item gets the localized label; an item of neither kind stays null.
				if (getItem(i) instanceof AllOption) {
					values[i] = com.quarelia.util.Messages.getString(allOptionLabel);
				}
				
				if (pending != null) {
					break;
				}
			}
			return values;
		}
		long[] values = new long[getItemCount()];
		for (int i = 0 ; i < values.length ; i++) {
			// Dates are returned as raw ticks here, not as Date objects.
			values[i] = ((LongStamp) findStamp((RowSelection) getItem(i))).ticks;
			if (pending != null) {
				break;
			}
		}
		return values;
	}
}
