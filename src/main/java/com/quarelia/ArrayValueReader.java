package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import java.lang.reflect.Array;
import java.util.Date;

public class ArrayValueReader extends AbstractAttribute {

	private final boolean fromStart, singleIndex;
	private static final String[] strings;
	
	// decodes the class's string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000b';
		int key = 14;
		boolean lastBlock = false;
		int position = -1;
		if(packedLength > 0) while(true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:  mask = 106; break;
					case 1:  mask = 20;  break;
					case 2:  mask = 127; break;
					case 3:  mask = 113; break;
					case 4:  mask = 54;  break;
					case 5:  mask = 27;  break;
					default: mask = 2;   break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if(lastBlock) break;
			packed = "";
			packedLength = "".length();
			partLength = '\u0015';
			position = -1;
			key = 41;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	public ArrayValueReader(SortableName name, String path, SortableName caption, boolean fromStart, boolean singleIndex, String readerId) {
		super(name, path, caption, readerId);
		this.fromStart   = fromStart;
		this.singleIndex = singleIndex;
	}
	
	@Override
	public Object readValue(DataTable2 state, int attIndex, boolean ignoreActiveState) {
		if(state.rowCount() == 0) return null;
		if(!singleIndex) {
			return readValueOf(state, attIndex);
		}
		int rowIndex = fromStart? 0 : state.rowCount()-1;
		return state.getValue(attIndex, rowIndex);
	}
	
	@Override
	public Object computeValue(Class sourceKind, Object sourceList, IntSet mask, String templateRule, String outputFormat, FormatSettings targetKind) {
		String[] table = StringValueConverter.getCachedStrings();
		mask = mask.copy();
		if(singleIndex) {
			int targetIndex = fromStart? mask.cardinality() : mask.hashCodeValue();
			if(targetIndex < 0) return null; // occurs when there are no valid values
			return convertAt(sourceKind, sourceList, targetIndex);
		}
		Object pivot;
		if(fromStart) {
			int targetIndex = mask.last();
			while(targetIndex >= 0) {
				pivot = convertAt(sourceKind, sourceList, targetIndex);
				if(pivot != null) return pivot;
				targetIndex = mask.size();
				if(table != null) break;
			}
			if(table == null) return null; // all values were null
		}
		int[] indices = mask.toIntArray();
		int targetIndex = indices.length-1;
		while(targetIndex >= 0) {
			pivot = convertAt(sourceKind, sourceList, indices[targetIndex]);
			if(pivot != null) return pivot;
			targetIndex -= 1;
			if(table != null) break;
		}
		return null;
	}
	
	private static Object convertAt(Class sourceKind, Object sourceList, int index) {
		Object pivot = Array.get(sourceList, index);
		if(pivot == null) return null;
		if(sourceKind == TypeTokens.DATE_TYPE) {
			// Long.MIN_VALUE marks a missing value for this type
			Long value = (Long) pivot;
			if(value == Long.MIN_VALUE) return null;
			return new Date(value);
			
		} else if(sourceKind == TypeTokens.LONG_TYPE) {
			// Long.MIN_VALUE marks a missing value for this type
			Long value = (Long) pivot;
			if(value == Long.MIN_VALUE) return null;
			return value;
		} else if(sourceKind == TypeTokens.DOUBLE_TYPE) {
			// -Double.MAX_VALUE marks a missing value for this type
			Double value = (Double) pivot;
			if(value == -Double.MAX_VALUE) return null;
			return value;
		} else {
			// other types that are references are already missing values
			return pivot;
		}
	}
	
	@Override
	public Object getAggregateValue(DataTable2 state, int attIndex) {
		return SettingRegistry.MAPPED_OPTION.getValue(state, attIndex);
	}
	
	@Override
	public Object getRawValue(DataTable2 state, int attIndex) {
		return SettingRegistry.SELECT_OPTION.getValue(state, attIndex);
	}
	
	@Override
	public ThreadLocalFormat getFormatter(DataTable2 state, int attIndex) {
		return state.getColumn(attIndex).getParentBinding();
	}
	
	@Override
	public ValueType2 resolveType(ValueType2 valueType) {
		return valueType;
	}

	@Override
	public Class resolveClass(Class sourceKind) {
		return sourceKind;
	}
	
	@Override
	public String getDisplayName() {
		String name, translate;
		if(singleIndex) {
			name      = fromStart? strings[0] : strings[1];
			translate = Messages.get(name);
		} else {
			name      = fromStart? strings[2] : strings[3];
			translate = Messages.get(name);
		}
		return translate;
	}
	
	@Override
	public boolean isAggregable() {
		return false;
	}
	
	@Override
	public boolean supportsRange() {
		return true;
	}
	
	@Override
	public boolean isComparable() {
		return true;
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
}
