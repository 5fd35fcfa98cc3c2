package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class PivotDefinition extends TableDefinition<PivotDefinition> {
	public static final int MAX_FIELDS = 1000;
	@com.quarelia.bean.BindableFieldAnnotation
	public String keyField;
	public String[] valueFields;
	public boolean fieldLimitActive = true;
	
	public PivotDefinition() {
	}

	@Override
	protected DataTable2 buildTable(DataTable2 source, boolean ignoreFixedValues, boolean includeEmptyCategories, com.quarelia.util.TaskNode task, Component modalParent, ItemHolder2 holder) {
		String[] valueFields = this.valueFields;
		if (valueFields == null) {
			ArrayList<String> others = new ArrayList<String>(source.getFieldCount());
			for (int i = 0; i < source.getFieldCount(); i++) {
				String fn = source.getField(i).getName();
				if (com.quarelia.util.ValueUtils.namesMatch(fn, keyField)) continue;
				others.add(fn);
			}
			valueFields = others.toArray(new String[others.size()]);
		}
	
		com.quarelia.util.Errors.enforceNoStall();
		final List<String> sourceFieldNames = source.getFieldNames();
		final Comparator<String> comparator = com.quarelia.util.LongCompare.comparatorFor(com.quarelia.util.ResourceStrings.getLocale());
		final TreeSet<String> pivotFieldNames = new TreeSet<String>(comparator);
		final List<String> valueFieldList = Arrays.asList(valueFields);
		pivotFieldNames.addAll(valueFieldList);
		// Sanity check
		if (pivotFieldNames.size() != valueFields.length || pivotFieldNames.contains(keyField)) {
			throw new IllegalArgumentException(STRINGS[15] + valueFieldList + STRINGS[9] + keyField);
		}
		
		List<String> fieldNames = new ArrayList<String>(sourceFieldNames);
		fieldNames.removeAll(pivotFieldNames);
		fieldNames.remove(keyField);
		int keyIndexes[] = new int[fieldNames.size()];
		for (int i = 0; i < keyIndexes.length; i++) {
			keyIndexes[i] = source.getFieldIndex(fieldNames.get(i));
		}
		
		final TreeSet<String> existingFields = new TreeSet<String>(comparator);
		existingFields.addAll(sourceFieldNames);
		
		final int pivotIndexes[] = new int[valueFields.length];
		for (int i = 0; i < pivotIndexes.length; i++) {
			pivotIndexes[i] = source.getFieldIndex(valueFields[i]);
			if (pivotIndexes[i] < 0) throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(STRINGS[3]) + STRINGS[13] + valueFields[i]);
		}
		
		final int keyIndex = source.getFieldIndex(keyField);
		if (keyIndex < 0) throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(STRINGS[4]) + STRINGS[0] + keyField);
	
		TreeSet<String> fieldNamesForCheckingDuplicates = new TreeSet<String>(comparator);
		fieldNames = new ArrayList<String>(fieldNames);
		HashMap<String, String> newField2OldField = new HashMap<String, String>();
		
		ArrayList<Class<?>> pivotTypes = new ArrayList<Class<?>>();
		
		com.quarelia.util.Errors.enforceNoStall();
		LinkedHashMap<ListKey, Map<String, Object>> map = new LinkedHashMap<ListKey, Map<String, Object>>();
		boolean fieldLimitWarningShown = false;
		for (int row = 0, rows = source.getRowCount(); row < rows; row++) {		
			com.quarelia.util.Errors.enforceNoStall();
			// Read the key value for this row
			List<Object> key = new ArrayList<Object>(keyIndexes.length);
			for (int keyIndex2 : keyIndexes) {
				key.add(source.getValue(keyIndex2, row));
			}
			ListKey keyValues = new ListKey(key);
			// Create the value map for this key if necessary
			Map<String, Object> values = map.get(keyValues);
			if (values == null) {
				// Case-insensitive sorted map of new field name to value
				values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
				map.put(keyValues, values);
			}
			// Read this row's values into the map
			for (int pivotIndex = 0; pivotIndex < pivotIndexes.length; pivotIndex++) {
				Object value = source.getValue(pivotIndexes[pivotIndex], row);
				// What's the name of the *new* field which will store this value?
				String newFieldName = source.getFormattedValue(keyIndex, row, true);
				// If we're binding multiple value fields, then add the value field name, to disambiguate series
				if (pivotIndexes.length > 1) {
					newFieldName += STRINGS[8]+valueFields[pivotIndex];
				}
				// If this causes a name clash, try again
				String baseName=newFieldName;
				int attempts = 1;
				while (existingFields.contains(newFieldName)) {
					attempts++;
					newFieldName = baseName+STRINGS[2]+attempts+"";
				}
				// Ensure that the name of this new field is unique
				if (fieldNamesForCheckingDuplicates.add(newFieldName)) {
					// Keep track of the *new* fields we're adding
					pivotTypes.add(source.getFieldType(pivotIndexes[pivotIndex]));
					fieldNames.add(newFieldName);
					// Remember where this came from
					newField2OldField.put(newFieldName, valueFields[pivotIndex]);
					
					// Check the field limit
					if (fieldLimitActive && fieldNames.size() > MAX_FIELDS) {
						throw new com.quarelia.util.CodedException(STRINGS[1]);
					}
				}
				
				// Warn once when a key already has a value for this field
				if (!fieldLimitWarningShown && values.get(newFieldName) != null) {
					if (modalParent == null) {
						com.quarelia.util.MessageDialogs.showMessage(null, com.quarelia.util.Messages.get(STRINGS[7]), com.quarelia.util.Messages.get(STRINGS[11]));
					} else if (!ConfirmDialogs.confirm(modalParent, com.quarelia.util.Messages.get(STRINGS[12]), com.quarelia.util.Messages.get(STRINGS[10]), com.quarelia.util.Messages.get(STRINGS[5]), com.quarelia.util.Messages.get(STRINGS[6]))) {
						throw new com.quarelia.util.WrappedException();
					}
					fieldLimitWarningShown = true;
				}
				values.put(newFieldName, value);
			}
		}
		String pivotFieldNames2[] = fieldNames.toArray(new String[fieldNames.size()]);
		Class<?> pivotFieldTypes[] = new Class<?>[pivotFieldNames2.length];
		Object values[] = new Object[pivotFieldNames2.length];
		int rowsOut = map.size();
	
		// Copy the original key fields
		for (int i = 0; i < keyIndexes.length; i++) {
			com.quarelia.util.Errors.enforceNoStall();
			pivotFieldTypes[i] = (Class<?>) source.getFieldType(keyIndexes[i]);
			if (pivotFieldTypes[i] == com.quarelia.util.TypeTokens.DOUBLE)  values[i] = new double[rowsOut];
			else if (pivotFieldTypes[i] == com.quarelia.util.TypeTokens.STRING) values[i] = new String[rowsOut];
			
			else values[i] = new long[rowsOut];
		}
		// Copy the new (pivoted) fields
		for (int i = keyIndexes.length; i < pivotFieldNames2.length; i++) {
			com.quarelia.util.Errors.enforceNoStall();
			Class<?> type = pivotTypes.get(i-keyIndexes.length);
			pivotFieldTypes[i] = type;
			if (type == com.quarelia.util.TypeTokens.DOUBLE) values[i] = new double[rowsOut];
			else if (type == com.quarelia.util.TypeTokens.STRING) values[i] = new String[rowsOut];
			
			else values[i] = new long[rowsOut];
		}
		
		int row = 0;
		for (Map.Entry<ListKey, Map<String, Object>> entry : map.entrySet()) {
			com.quarelia.util.Errors.enforceNoStall();
			ListKey key = entry.getKey();
			// Copy the original key fields
			for (int column = 0; column < keyIndexes.length; column++) {
				storeCell(values[column], row, key.values.get(column));
			}
			Map<String, Object> rowValues = entry.getValue();
			// Copy the new (pivoted) fields
			for (int column = keyIndexes.length; column < pivotFieldNames2.length; column++) {
				Object o = rowValues.get(pivotFieldNames2[column]);
				storeCell(values[column], row, o);
			}
			row++;
		}
		
		if (ignoreFixedValues) {
			if (valueFields.length == 1) {
				PivotTransform transform = new PivotTransform();
				transform.newSeriesFieldName = keyField;
				transform.newValueFieldName = valueFields[0];
				List<String> pivot = fieldNames.subList(keyIndexes.length, fieldNames.size());
				transform.pivotFields = pivot.toArray(new String[pivot.size()]);
				addTransform(transform);
			}
		}
		
		DefaultValue ds = copyFieldProperties(source, fieldNames, newField2OldField);
		// This is how to create a DataTable...
		return new DataTable(pivotFieldNames2, pivotFieldTypes, values, rowsOut, ds, source.getSettings());
	}
	
	private void storeCell(Object columnValues, int row, Object value) {
		if (columnValues instanceof long[]) {
			if (value instanceof Date) {
				((long[])columnValues)[row] = ((Date)value).getTime();		
			} else {
				((long[])columnValues)[row] = value==null?Long.MIN_VALUE:((Long)value);
			}
		} else if (columnValues instanceof double[]) {
			((double[])columnValues)[row] = value==null?-Double.MAX_VALUE:((Double)value);
		} else {
			((String[])columnValues)[row] = (String)value;
		}
	}
	
	private DefaultValue copyFieldProperties(DataTable2 ds, List<String> keyFields, HashMap<String, String> newFieldsToOldFields) {
		DefaultValue oldDS = ds.getSchema();
		DefaultValue newDS = PivotTransform.cloneAndSort(oldDS);
		for (final String newFieldName : keyFields) {
			String oldFieldName = ds.findField(newFieldName)!=null?newFieldName:newFieldsToOldFields.get(newFieldName);
			copyField(oldDS, oldFieldName, newDS, newFieldName);
		}
		return newDS;
	}

	public static void copyField(DefaultValue src, String srcName, DefaultValue dst, String dstName) {
		CaseInsensitiveName b = new CaseInsensitiveName(src, srcName);
		CaseInsensitiveName b2 = new CaseInsensitiveName(dst, dstName);
		FieldProperties sourceHolder = FieldProperties.of(b);
		FieldProperties.of(b2).copyFrom(sourceHolder, true, null, null, b2);
	}

	@Override
	public String describe() {
		return com.quarelia.util.Messages.format(STRINGS[14], new Object[]{keyField});
	}
	
	@Override
	public boolean isPivotable() {
		return true;
	}
	
	@Override
	public boolean isSingleValued() {
		return valueFields != null && valueFields.length == 1;
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean matchesNested(com.quarelia.bean.Bean _obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		PivotDefinition obj = (PivotDefinition) _obj;
		return (keyField == obj.keyField || keyField != null && obj.keyField != null && keyField.equals(obj.keyField))
				&& (valueFields == obj.valueFields || valueFields != null && obj.valueFields != null && com.quarelia.bean.BeanUtils3.arraysMatchNested(valueFields, obj.valueFields, filterForNested))
				&& fieldLimitActive == obj.fieldLimitActive;
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean matches(com.quarelia.bean.Bean _obj) {
		PivotDefinition obj = (PivotDefinition) _obj;
		return (keyField == obj.keyField || keyField != null && obj.keyField != null && keyField.equals(obj.keyField))
				&& (valueFields == obj.valueFields || valueFields != null && obj.valueFields != null && com.quarelia.bean.BeanUtils3.arraysMatch(valueFields, obj.valueFields))
				&& fieldLimitActive == obj.fieldLimitActive;
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (keyField==null?0:keyField.hashCode());
		hash = hash * 31 + (valueFields==null?0:com.quarelia.bean.BeanUtils3.arrayHashCode(valueFields));
		hash = hash * 31 + (fieldLimitActive?1231:1237);
		return hash;
	}
	
	@SuppressWarnings("null")
	public PivotDefinition(final PivotDefinition x, com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(x, null);
		keyField = x.keyField;
		valueFields = x.valueFields==null?null:x.valueFields.clone();
		fieldLimitActive = x.fieldLimitActive;
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(PivotDefinition x) {
		super.copyValuesFrom(x);
		keyField = x.keyField;
		valueFields = x.valueFields==null?null:x.valueFields.clone();
		fieldLimitActive = x.fieldLimitActive;
	}
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new PivotDefinition(this, null);
	}
	
	private static final String[] STRINGS;

	// Decodes the packed string table
	static {
		String[] strings = new String[16];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 22;
		boolean secondPart = false;
		if (packedLength > 0) while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 112;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 105;
						break;
					default:
						mask = 40;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0013';
			pos = -1;
			key = 52;
		}
		STRINGS = strings;
	}

}
