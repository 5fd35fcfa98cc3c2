/*
 * Turns a table from wide to long form: the chosen pivot columns collapse into one series column,
 * holding each pivot column's name, and one value column, holding that column's cell, so every
 * input row becomes one output row per pivot column. buildPivotTable works in phases: settle the
 * pivot list, check names, lay out the output columns, repeat the kept cells, fill the series
 * column from the classified pivot names, pick one type for the value column and fill it, then
 * optionally insert a definition and build the index through buildPivotIndex. The three instance
 * fields declared here are shared by the pivot, describe, both sameAs methods, hashCode and the
 * copy paths.
 */
package com.quarelia;

import com.quarelia.util.MultiMap;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.Errors;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.DebugFlags2;

public class PivotTransform extends Transform<PivotTransform> {
    /**
     * Names of the input columns to fold; null means every column, filled in on the first pivot.
     * Its order sets the order of series values inside each input row's block of output rows.
     */
    public String[] pivotFields;
    
    /**
     * Name of the output column that holds the pivot column names; it must differ, ignoring case,
     * from the value name and from every kept column.
     */
    public String newSeriesFieldName;
    public String newValueFieldName;
    
    /**
     * Starts with localized default names for both output columns and no pivot list.
     */
    public PivotTransform() {
    	newSeriesFieldName = Messages.get(lookupStrings[1]);
    	newValueFieldName = Messages.get(lookupStrings[7]);
    }
    
    /**
     * Builds the long-form table: a source of R rows and P pivot columns gives R*P rows, for
     * example 4 rows and 3 pivots give 12. The source is only read, though pivotFields may be
     * filled in here, and IllegalArgumentException from the name checks propagates unchanged.
     */
    @Override
    protected DataTable2 buildPivotTable(final DataTable2 context, boolean addDefinition, boolean convertValues, TaskNode task, 
    		Component comp, ActionMetadata actionMetadata) {
    	String[] handles = MultiMap.handles();
    
    	// Set up list of pivot fields
    	if (pivotFields==null) {
    		// With no list given, every column is pivoted in table order, and the field stays
    		// filled for later calls.
    		pivotFields = new String[context.getFieldCount()];
    		for (int i=0; i<context.getFieldCount(); i++) {
    			pivotFields[i] = context.getFieldData(i).getName();
    			if (handles==null) {
    				Bean.storeHandles(new String[1]);
    				break;
    			}
    		}
    	}

    	Errors.enforceNoStall();
    	
    	// All field names in original order
    	List<String> fieldNames = context.getFieldNames();
    	
    	// Check pivot fields are distinct
    	TreeSet<String> pivotFieldSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    	// The set orders case-insensitively, so "Sales" and "sales" count once: two entries, set
    	// size one, and the check below throws.
    	List<String> pivotFieldsList = Arrays.asList(pivotFields);
    	try {
    		pivotFieldSet.addAll(pivotFieldsList);
	    	if (pivotFieldSet.size() != pivotFields.length) {
	    		throw new IllegalArgumentException(lookupStrings[3]+pivotFieldsList);
	    	}
    	} catch (IllegalArgumentException e) { throw unchecked(e); }
    	
    	// Non-pivot fields
    	ArrayList<String> dataFieldNames = new ArrayList<String>(fieldNames);
    	// removeAll asks the case-insensitive set whether each name is present, so pivot names
    	// remove their columns whatever their case.
    	dataFieldNames.removeAll(pivotFieldSet);
    	
    	// Output fields: the pivot fields are replaced by the series and value fields
    	ArrayList<String> newSeriesFields = new ArrayList<String>(); 
    	// The series and value columns are placed once, where the first pivot column stood; later
    	// pivot columns add nothing. Columns A,B,C,D pivoting B and D give A, series, value, C.
    	boolean addedSeriesPlaceHolder = false;
    	
    	for (int i=0; i<context.getFieldCount(); i++) {
    		String name = context.getFieldName(i);
    		try {
	    		if (pivotFieldSet.contains(name)) {
	    			if (!addedSeriesPlaceHolder) {
	    				newSeriesFields.add(newSeriesFieldName);
	    				newSeriesFields.add(newValueFieldName);
	    				addedSeriesPlaceHolder = true;
	    				if (handles==null) newSeriesFields.add(name);
	    			}
	    		} else {
	    			newSeriesFields.add(name);
	    		}
    		} catch (IllegalArgumentException e) { throw unchecked(e); }
    		
    		if (handles == null) {
    			break;
    		}
    	}
    	
    	// Check output field names are unique
    	TreeSet<String> newDataFieldSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    	try {
	    	newDataFieldSet.addAll(newSeriesFields);
	    	// Fails when the series or value name clashes, ignoring case, with the other or with a
	    	// kept column.
	    	if (newDataFieldSet.size() != newSeriesFields.size()) {
	    		throw new IllegalArgumentException(lookupStrings[5]+newSeriesFieldName+lookupStrings[4]+newValueFieldName);
	    	}
    	} catch (IllegalArgumentException e) { throw unchecked(e); }
    	
    	// Build new data table
    	String[] outputNames = newSeriesFields.toArray(new String[newSeriesFields.size()]);
    	Object[] outputData = new Object[outputNames.length];
    	Class<?>[] outputTypes = new Class[outputNames.length];
    		
		int outputHeight = context.getRowCount() * pivotFields.length;
		
		int newSeriesColumn = newSeriesFields.indexOf(newSeriesFieldName);
		int newValueColumn = newSeriesFields.indexOf(newValueFieldName);
		
    	// Copy data from columns constant over all pivoted fields
    	for (int i=0; i<outputData.length; i++) {
    		
    		Errors.enforceNoStall();
    		
        	String name = outputNames[i];
        	
        	fill: {
	        	// Skip the field unless it's a non-pivot field
	        	try {
		        	// Only kept columns are filled here; the series and value columns stay null
		        	// until the steps below.
		        	if (!dataFieldNames.contains(name))
		        		break fill;
	        	} catch (IllegalArgumentException e) { throw unchecked(e); }
	
	        	int col = context.indexOf(name);
	        	
	        	Class<?> type = context.getType(col);
	        	outputTypes[i] = type;
	        	
	        	// Each kept cell is written P times in a row, so input row k fills output rows k*P
	        	// to k*P+P-1; with P=3, row 2 fills rows 6, 7 and 8.
	        	if (type == TypeTokens.LONG) {
	        		outputData[i] = new long[outputHeight];
	        		int p = 0;
	    			for (int k=0; k<context.getRowCount(); k++) {
	    				long v = context.getLong(col, k);
	    				for (String pivotField : pivotFields) {
	    					((long[])outputData[i])[p++] = v;
	    					if (handles==null) break;
	    				}
	    				if (handles==null) break;
	    			}
	    			if (handles!=null) break fill;
	        	}
	        	if (type == TypeTokens.TIME) {
	        		outputData[i] = new long[outputHeight];
	        		int p = 0;
	    			for (int k=0; k<context.getRowCount(); k++) {
	    				long v = context.getTime(col, k);
	    				for (String pivotField : pivotFields) {
	    					((long[])outputData[i])[p++] = v;
	    					if (handles==null) break;
	    				}
	    				if (handles==null) break;
	    			}
	    			if (handles!=null) break fill;
	        	}
	        	if (type == TypeTokens.DOUBLE) {
	        		outputData[i] = new double[outputHeight];
	        		int p = 0;
	    			for (int k=0; k<context.getRowCount(); k++) {
	    				double v = context.getDouble(col, k);
	    				for (String pivotField : pivotFields) {
	    					((double[])outputData[i])[p++] = v;
	    					if (handles==null) break;
	    				}
	    				if (handles==null) break;
	    			}
	    			if (handles!=null) break fill;
	        	}
        		// Any column not long, time or double is copied as its string form.
        		outputData[i] = new String[outputHeight];
        		int p = 0;
    			for (int k=0; k<context.getRowCount(); k++) {
    				String v = context.getString(col, k);
    				for (String pivotField : pivotFields) {
    					((String[])outputData[i])[p++] = v;
    					if (handles==null) break;
    				}
    				if (handles==null) break;
    			}
        	}
        	
        	if (handles==null) break;
    	}
    	
    	Errors.enforceNoStall();

    	// Compile column of pivot values
    	
    	NumberClassifier nc = new NumberClassifier();
    	Locale locale = Locales.current();
    	nc.parser = DebugFlags2.resolve(context.getSettings());
    	
    	// The series values are the pivot column names themselves, cloned so that turning
    	// null-text names into null leaves pivotFields untouched.
    	String[] pivotValues = pivotFields.clone();
    	Class<?> pivotValueType = null;
    	
    	// Scan pivot values to find most specific type that matches all
    	for (int i=0; i<pivotFields.length; i++) {
    		
    		try {
	    		// Values equal to the null text are treated as missing
	    		if ((pivotValues[i]!=null) && (pivotValues[i].equalsIgnoreCase(ResourceStrings.nullText())))
	    			pivotValues[i] = null;
    		} catch (IllegalArgumentException e) { throw unchecked(e); }
			
    		// Each call is passed the type found so far, and a non-null result replaces it, so the
    		// final type has been tested against every name.
    		Class<?> type = nc.classify(pivotValues[i], pivotValueType, locale, true, true);
    		if (type!=null) {
    			pivotValueType = type;
    		}
    		
    		if (handles==null) break;
    	}
    	
    	// Default the pivot value column to String if no values were specified
    	if (pivotValueType == null) pivotValueType = TypeTokens.STRING;
    	
    	// The series column's type comes from the pivot names alone, never from the cell data.
    	outputTypes[newSeriesColumn] = pivotValueType;
    	
    	Errors.enforceNoStall();
    	
    	// Each name is parsed once into an array, which is then tiled: output row j*P+i gets pivot
    	// value i, so with P=2 the column reads value0, value1, value0, value1 and so on.
    	if (pivotValueType == TypeTokens.LONG) {
    		
    		long[] pivotValuesLongs = new long[pivotValues.length];
    		for (int i=0; i<pivotValues.length; i++) {
    			nc.classify(pivotValues[i], pivotValueType, locale, true, true);
    			pivotValuesLongs[i] = nc.dateValue.getTime();
    			if (handles==null) break;
    		}
    		
    		Errors.enforceNoStall();
    		outputData[newSeriesColumn] = new long[outputHeight];
  
    		for (int j = 0, i; j<context.getRowCount(); j++) {
    			
    			for (i=0; i<pivotValues.length; i++) {
    				((long[])outputData[newSeriesColumn])[j*pivotValues.length + i] = pivotValuesLongs[i];
    				if (handles==null) break;
    			}
    			if (handles==null) break;
    		}
    		
    	} else if (pivotValueType == TypeTokens.TIME) {
    		
    		long[] pivotValuesLongs = new long[pivotValues.length];
    		for (int i=0; i<pivotValues.length; i++) {
    			nc.classify(pivotValues[i], pivotValueType, locale, true, true);
    			pivotValuesLongs[i] = nc.integerValue;
    			if (handles==null) break;
    		}
    		
    		Errors.enforceNoStall();
    		outputData[newSeriesColumn] = new long[outputHeight];
  
    		for (int j = 0, i; j<context.getRowCount(); j++) {
    			
    			for (i=0; i<pivotValues.length; i++) {
    				((long[])outputData[newSeriesColumn])[j*pivotValues.length + i] = pivotValuesLongs[i];
    				if (handles==null) break;
    			}
    			if (handles==null) break;
    		}
    		
    	} else if (pivotValueType == TypeTokens.DOUBLE) {
    		
    		double[] pivotValuesDoubles = new double[pivotValues.length];
    		for (int i=0; i<pivotValues.length; i++) {
    			nc.classify(pivotValues[i], pivotValueType, locale, true, true);
    			pivotValuesDoubles[i] = nc.numberValue;
    			if (handles==null) break;
    		}
    		
    		Errors.enforceNoStall();
    		outputData[newSeriesColumn] = new double[outputHeight];
  
    		for (int j = 0, i; j<context.getRowCount(); j++) {
    			
    			for (i=0; i<pivotValues.length; i++) {
    				((double[])outputData[newSeriesColumn])[j*pivotValues.length + i] = pivotValuesDoubles[i];
    				if (handles==null) break;
    			}
    			if (handles==null) break;
    		}
    		
    	} else {
    		
    		// The string case stores the names as given, with null-text names already null.
    		String[] pivotValuesStrings = new String[pivotValues.length];
    		for (int i=0; i<pivotValues.length; i++) {
    			pivotValuesStrings[i] = pivotValues[i];
    			if (handles==null) break;
    		}
    		
    		Errors.enforceNoStall();
    		outputData[newSeriesColumn] = new String[outputHeight];
  
    		for (int j = 0, i; j<context.getRowCount(); j++) {
    			
    			for (i=0; i<pivotValues.length; i++) {
    				((String[])outputData[newSeriesColumn])[j*pivotValues.length + i] = pivotValuesStrings[i];
    				if (handles==null) break;
    			}	
    			if (handles==null) break;
    		}
    	}
    	
    	Errors.enforceNoStall();
    	
    	// Copy values to results columns
    	
    	boolean needLongs = false;
    	boolean needTimes = false;
    	boolean needDoubles = false;
    	boolean needStrings = false;
    	    	
    	// Each pivot column's type sets one flag; the flags, not the column order, choose the
    	// value column's type.
    	for (String pivotField : pivotFields) {
    		int col = context.indexOf(pivotField);
    		Class t = context.getType(col);
    		kind: {
	    		if (t==TypeTokens.LONG) {
	    			needLongs = true;
	    			if (handles!=null) break kind;
	    		}
	    		if (t==TypeTokens.TIME) {
	    			needTimes = true;
	    			if (handles!=null) break kind;
	    		}
	    		if (t==TypeTokens.DOUBLE) {
	    			needDoubles = true;
	    			if (handles!=null) break kind;
	    		}
	    		needStrings = true;
    		}
    		if (handles==null) break;
    	}
    	
    	// Only real columns: double
    	if (!needStrings && !needLongs && !needTimes && needDoubles) {
    		pivotValueType = TypeTokens.DOUBLE;
    		
    	// Only time columns: time
    	} else if (!needStrings && !needLongs && needTimes && !needDoubles) {
    		pivotValueType = TypeTokens.TIME;
    		
    	// Only integer columns: long
    	} else if (!needStrings && needLongs && !needTimes && !needDoubles) {
    		pivotValueType = TypeTokens.LONG;
    	
    	// Mix of time and real columns: double
    	} else if (!needStrings && !needLongs && needTimes && needDoubles) {
    		pivotValueType = TypeTokens.DOUBLE;
    		
    	// Anything else: string
    	} else {
    		pivotValueType = TypeTokens.STRING;
    	}
    	
    	outputTypes[newValueColumn] = pivotValueType;
    	
    	try {
    		values: {
		    	if (pivotValueType == TypeTokens.LONG) {
		    		outputData[newValueColumn] = new long[outputHeight];
		    		int p = 0;
		    		for (int iRecord = 0; iRecord < context.getRowCount(); iRecord++) {
		    			for (String pivotField : pivotFields) {
		    				
		    				// The column is looked up again per cell; a name absent from the table
		    				// raises a localized error rather than reading a negative index.
		    				int col = context.indexOf(pivotField);
		    				if (col < 0)
		    					throw new LocalizedException2(Messages.get(lookupStrings[6])+lookupStrings[8]+pivotField);
		    				
		    				((long[])outputData[newValueColumn])[p++] = context.getLong(col, iRecord);
		    				if (handles==null) break;
		    			}
		    			if (handles==null) break;
		    		}
		    		if (handles!=null) break values;
		    	}
		    	if (pivotValueType == TypeTokens.TIME) {
		    		outputData[newValueColumn] = new long[outputHeight];
		    		int p = 0;
		    		for (int iRecord = 0; iRecord < context.getRowCount(); iRecord++) {
		    			for (String pivotField : pivotFields) {
		    				
		    				int col = context.indexOf(pivotField);
		    				if (col < 0)
		    					throw new LocalizedException2(Messages.get(lookupStrings[0])+lookupStrings[2]+pivotField);
		    				
		    				((long[])outputData[newValueColumn])[p++] = context.getTime(col, iRecord);
		    				if (handles==null) break;
		    			}
		    			if (handles==null) break;
		    		}
		    		if (handles!=null) break values;
		    	}
		    	if (pivotValueType == TypeTokens.DOUBLE) {
		    		outputData[newValueColumn] = new double[outputHeight];
		    		int p = 0;
		    		for (int iRecord = 0; iRecord < context.getRowCount(); iRecord++) {
		    			for (String pivotField : pivotFields) {
		    				
		    				int col = context.indexOf(pivotField);
		    				if (col < 0)
		    					throw new LocalizedException2(Messages.get(lookupStrings[0])+lookupStrings[2]+pivotField);
		    				
		    				// Time cells placed in a double column keep their raw long value;
		    				// Long.MIN_VALUE becomes -Double.MAX_VALUE so it still sorts below
		    				// every real value.
		    				cell: {
			    				if (context.getType(col) == TypeTokens.TIME) {
			    					// Missing times become the lowest double
			    					long t = context.getTime(col, iRecord);
			    					((double[])outputData[newValueColumn])[p] = (t == Long.MIN_VALUE ? -Double.MAX_VALUE : t);
			    					if (handles!=null) break cell;
			    				}
		    					((double[])outputData[newValueColumn])[p] = context.getDouble(col, iRecord);
		    				}
		    				p++;
		    				if (handles==null) break;
		    			}
		    			if (handles==null) break;
		    		}
		    		if (handles!=null) break values;
		    	}
	    		// The string case stores each cell's formatted text, so pivot columns of any type
	    		// can share one column.
	    		outputData[newValueColumn] = new String[outputHeight];
	    		int p = 0;
	    		for (int iRecord = 0; iRecord < context.getRowCount(); iRecord++) {
	    			for (String pivotField : pivotFields) {
	    				
	    				int col = context.indexOf(pivotField);
	    				if (col < 0)
	    					throw new LocalizedException2(Messages.get(lookupStrings[0])+lookupStrings[2]+pivotField);
	    				
	    				((String[])outputData[newValueColumn])[p++] = context.formatValue(col, iRecord, false);
	    				if (handles==null) break;
	    			}
	    			if (handles==null) break;
	    		}
    		}
    	} catch (IllegalArgumentException e) { throw unchecked(e); }
    	
    	// Insert new fields into definition if requested
    	try {
	    	Errors.enforceNoStall();
	    	// No definition is added when every column is pivoted, as happens when pivotFields
	    	// started null.
	    	if (addDefinition && fieldNames.size() != pivotFields.length) {
	    		PivotDefinition def = new PivotDefinition();
	    		def.keyField = newSeriesFieldName;
	    		def.valueFields = new String[] { newValueFieldName };
	    		insertDefinition(def);
	    	}
    	} catch (IllegalArgumentException e) { throw unchecked(e); }
    	
    	// Build new index
    	DefaultValue pivotIndex = buildPivotIndex(context);

    	// The result gets the output names, types and filled arrays, the R*P row count and the
    	// rebuilt index, with the source table's settings.
    	ChangeSet textTable = new ChangeSet(outputNames, outputTypes, outputData, outputHeight, pivotIndex, context.getSettings());
    	
    	try {
	    	if (context.hasFormat(newSeriesColumn)) {
	    		nc.format.apply(context, newSeriesColumn);
	    	}
    	} catch (IllegalArgumentException e) { throw unchecked(e); }
    	
    	return textTable;
	}

	/**
	 * Copies the source schema, carries each non-pivot field over into the copy, then for every
	 * locked option that is not an ExactRestriction registers a totals entry on the value column
	 * when all pivot columns share one value for it.
	 */
	private DefaultValue buildPivotIndex(DataTable2 context) {
		String[] handles = MultiMap.handles();
		DefaultValue primaryView = context.getSchema();
		DefaultValue secondaryView = cloneAndSort(primaryView);
		
		// Update index fields
		for (String name : context.getFieldNames()) {
			try {
				if (!ArrayUtils2.contains(pivotFields, name)) {
					PivotDefinition.copyField(primaryView, name, secondaryView, name);
				}
			} catch (IllegalArgumentException e) { throw unchecked(e); }
			if (handles==null) break;
		}
		
		// Index total row
		CaseInsensitiveName name = new CaseInsensitiveName(secondaryView, newValueFieldName);
		Aggregator totalsAggregator = ArbitraryAggregatorFactory.create(name);
		
		for (OptionValue optionVal : ArbitraryAggregatorFactory.activeOptions()) {
			
			try {
				// Index all pivot locks (but not filter restrictions)
				if (optionVal.isLocked() && !(optionVal instanceof ExactRestriction)) {
					
					Object commonValue = null;
					
					// commonValue ends non-null only when every pivot column yields an equal,
					// non-null value: values x,x,x keep x, while x,null,x or x,y,x leave nothing
					// to add.
					for (int i = 0; i < pivotFields.length; i++) {
						
						Object value = optionVal.getValueFrom(context.findField(pivotFields[i]));
						
						if (value == null) {
							commonValue = null;
							break;
						}
						
						check: {
							if (i == 0) {
								commonValue = value;
								if (handles!=null) break check;
							}
							if (!ValueUtils.equalObjects(commonValue, value)) {
								commonValue = null;
								break;
							}
						}
						
						if (handles==null) break;
					}

					if (commonValue != null) {
						totalsAggregator.add(optionVal.getNode(), commonValue);
					}
					
					if (handles==null) return secondaryView;
				}
			} catch (IllegalArgumentException e) { throw unchecked(e); }
		}
		
		return secondaryView;
	}
	
	/**
	 * With no pivot list a fixed message is returned; otherwise the message gets the count and the
	 * first and last pivot names, so fields A,B,C pass 3, A and C.
	 */
	@Override
	public String describe() {
		try {
	    	if (pivotFields == null) return Messages.get(lookupStrings[9]);
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		return Messages.format(lookupStrings[10], Integer.valueOf(pivotFields.length), pivotFields[0], pivotFields[pivotFields.length-1]);
	}
	
	@Override
	public boolean isAggregate() { return true; }
	
	@Override
	public boolean hasPivotFields() { try { return pivotFields!= null; } catch (IllegalArgumentException e) { throw unchecked(e); } }
	
	/**
	 * Copies the view and resets the tree of its secondary view
	 */
	static DefaultValue cloneAndSort(DefaultValue viewToCopy) {
		DefaultValue newView = viewToCopy.withParams(new CopyOptions());
		MergeStrategy.resetTree(newView.getSecondaryView());
		return newView;
	}
	
	/**
	 * Builds through the parent with a null marker; the pivot array is cloned so later edits to
	 * either object's array never reach the other, while the immutable name strings are shared.
	 */
	public PivotTransform(PivotTransform copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		pivotFields = copyFrom.pivotFields == null ? null : copyFrom.pivotFields.clone();
		newSeriesFieldName = copyFrom.newSeriesFieldName;
		newValueFieldName = copyFrom.newValueFieldName;
	}
	
	/**
	 * Returns its argument unchanged, so each catch block rethrows the same exception.
	 */
	private static IllegalArgumentException unchecked(IllegalArgumentException e) { return e;
	}

	/**
	 * Set once by the static block below; its eleven slots hold the message keys and text pieces
	 * used throughout the class.
	 */
	private static final String[] lookupStrings;

	// Decodes the packed lookup strings
	static {
		// Reads a packed text in length-prefixed chunks: each chunk's chars are XORed with the key
		// XORed with a mask that cycles through seven values by position, then interned into the
		// next slot. After the first text a second is read with its own key and starting length.
		String[] strings = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0014';
		int pos = -1;
		int key = 9;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 100;
						break;
					case 4:
						mask = 99;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 24;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			// The char after a chunk gives the next chunk's length; at the end of the first text
			// the second is loaded, and at the end of the second the loop stops.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\u0013';
			pos = -1;
			key = 6;
			lastPart = true;
		}
		lookupStrings = strings;
	}

	/**
	 * Casts without checking, so an argument of another type throws ClassCastException. Each field
	 * matches when both references are the same, or both are non-null and equal; the arrays are
	 * compared through BeanUtils3.sameArrays under the given policy.
	 */
	@Override
	@MethodAnnotation 
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) { 
		PivotTransform graphObject = (PivotTransform)obj; 
		try {
			if (pivotFields != graphObject.pivotFields) {
				if (pivotFields == null)
					return false;
				else if (graphObject.pivotFields == null || !BeanUtils3.sameArrays(pivotFields, graphObject.pivotFields, filterForNested))
					return false;
			}
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		try {
			if (newSeriesFieldName != graphObject.newSeriesFieldName) {
				if (newSeriesFieldName == null)
					return false;
				else if (graphObject.newSeriesFieldName == null || !newSeriesFieldName.equals(graphObject.newSeriesFieldName))
					return false;
			}
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		try {
			if (newValueFieldName != graphObject.newValueFieldName) {
				if (newValueFieldName == null)
					return false;
				else if (graphObject.newValueFieldName == null || !newValueFieldName.equals(graphObject.newValueFieldName))
					return false;
			}
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		return true;
	}

	/**
	 * Applies the same checks as the policy version, but compares the arrays with equalArrays; the
	 * names compare case-sensitively, unlike the duplicate checks in the pivot.
	 */
	@Override
	@MethodAnnotation
	public boolean sameAs(Bean obj) {
		PivotTransform graphObject = (PivotTransform)obj;
		try { 
			if (pivotFields != graphObject.pivotFields) {
				if (pivotFields == null)
					return false;
				else if (graphObject.pivotFields == null || !BeanUtils3.equalArrays(pivotFields, graphObject.pivotFields))
					return false;
			}
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		try { 
			if (newSeriesFieldName != graphObject.newSeriesFieldName) {
				if (newSeriesFieldName == null)
					return false;
				else if (graphObject.newSeriesFieldName == null || !newSeriesFieldName.equals(graphObject.newSeriesFieldName))
					return false;
			}
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		try { 
			if (newValueFieldName != graphObject.newValueFieldName) {
				if (newValueFieldName == null)
					return false;
				else if (graphObject.newValueFieldName == null || !newValueFieldName.equals(graphObject.newValueFieldName))
					return false;
			}
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		return true;
	}

	/**
	 * Combines the three fields with the usual multiplier of 31; with all three null the result is
	 * ((1*31)*31)*31 = 29791.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		try {
			result = 31 * result + (pivotFields == null ? 0 : BeanUtils3.hashArray(pivotFields));
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		try {
			result = 31 * result + (newSeriesFieldName == null ? 0 : newSeriesFieldName.hashCode());
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		try {
			result = 31 * result + (newValueFieldName == null ? 0 : newValueFieldName.hashCode());
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		return result;
	}

	/**
	 * Copies the parent's state first, then clones the pivot array so the two objects never share
	 * it.
	 */
	@MethodAnnotation
	protected void assignFrom(PivotTransform copyFrom) {
		try {
			super.assignFrom(copyFrom);
			pivotFields = copyFrom.pivotFields == null ? null : copyFrom.pivotFields.clone();
		} catch (IllegalArgumentException e) { throw unchecked(e); }
		newSeriesFieldName = copyFrom.newSeriesFieldName;
		newValueFieldName = copyFrom.newValueFieldName;
	}

	/**
	 * Delegates to the copy constructor, so the copy gets its own pivot array.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PivotTransform(this, null);
	}

}
