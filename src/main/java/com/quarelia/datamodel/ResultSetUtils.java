/*
 * Converts between row lists, where each row is a List of cells indexed by column and described by
 * FieldMeta, and columnar tables that store one primitive or String array per column. Nulls become
 * sentinels in those arrays: Long.MIN_VALUE for LONG and DATE columns, -Double.MAX_VALUE for
 * DOUBLE, and null for strings. toColumnArray encodes them and readCellValue decodes them, and
 * every row reader here goes through readCellValue. Format options travel both ways:
 * describeColumns copies column properties into FieldMeta options, and applyDisplayOptions writes
 * them back into ColumnPropertyStore.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractVariable;
import com.quarelia.CaseInsensitiveName;
import com.quarelia.ColumnProperties;
import com.quarelia.ColumnPropertyStore;
import com.quarelia.DataFormatOptions;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DateFormatProvider;
import com.quarelia.DateView;
import com.quarelia.DefaultValue;
import com.quarelia.FieldMeta;
import com.quarelia.ParameterSource;
import com.quarelia.RequestContext;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.Progress;
import com.quarelia.queryapi.ProgressMonitor;
import com.quarelia.queryapi.TableQuery3;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultSetUtils {

    /**
     * The argument is the datamodel package's own DataTable, while the result is the imported
     * com.quarelia.DataTable. Its column metadata and row lists are handed to createTable.
     */
    public static DataTable fromRows(com.quarelia.datamodel.DataTable table, FormatSettings location) {
	return createTable(table.getColumns(), table.getColumnData(), location);
    }

    /**
     * Every row in rsdata needs a cell for each entry of rsmd, in the same column order, and each
     * cell must have the type toColumnArray expects. An empty rsdata gives a table with all
     * columns and zero rows.
     */
    public static DataTable createTable(List<FieldMeta> rsmd, List rsdata, FormatSettings location) {
	int colCount = rsmd.size();
	int rowCount = rsdata.size();
	

	String[] colNames = new String[colCount];

	Class[] colTypes = new Class[colCount];

	Object[] data = new Object[rsmd.size()];
	for (int col=0; col<colCount; col++) {
	    FieldMeta fieldMeta = rsmd.get(col);
	    colNames[col] = fieldMeta.name;
	    // readCellValue later compares this legacy class against the TypeTokens constants to
	    // choose the array type.
	    colTypes[col] = fieldMeta.dataType.legacyType;
	    data[col] = toColumnArray(rsdata, fieldMeta.dataType, col);
	}

	DataTable result = new DataTable(colNames, colTypes, data, rowCount, DefaultValue.create(), location);
	applyDisplayOptions(result, rsmd);
	if (Bean.getCachedNames() == null) {
	    setCachedNames(new String[5]);
	}
	return result;
    }


    /**
     * Encodes the column at formattedColumn.columnIndex the same way createTable does.
     */
    public static Object extractColumn(com.quarelia.datamodel.DataTable table, FormattedColumn formattedColumn) {
	return toColumnArray(table.getColumnData(), formattedColumn.getDataType(), formattedColumn.columnIndex);
    }


    /**
     * LONG and DATE cells are cast to Long, so an Integer there fails with ClassCastException,
     * while DOUBLE accepts any Number and every other type is read as String. Example: LONG cells
     * 5, null, 7 give {5, Long.MIN_VALUE, 7}, so a real Long.MIN_VALUE reads back as null.
     */
    public static Object toColumnArray(List<? extends List> rsdata, DataType2 dataType, int col) {
    	if (dataType==DataType2.LONG || dataType==DataType2.DATE) {
    		// Uses Long.MIN_VALUE to indicate null
    		long[] longs = new long[rsdata.size()];
    		for (int row=0; row<rsdata.size(); row++) {
    			Long v = (Long) rsdata.get(row).get(col);
    			longs[row] = v==null ? Long.MIN_VALUE : v;
    		}
    		return longs;

    	} else if (dataType==DataType2.DOUBLE) {
    		// Uses -Double.MAX_VALUE to indicate null
    		double[] doubles = new double[rsdata.size()];
    		for (int row=0; row<rsdata.size(); row++) {
    			Number v = (Number) rsdata.get(row).get(col);
    			doubles[row] = v==null ? -Double.MAX_VALUE : v.doubleValue();
    		}
    		return doubles;

    	} else {
    		// Uses null to indicate null
    		String[] strings = new String[rsdata.size()];
    		for (int row=0; row<rsdata.size(); row++) {
    			strings[row] = (String) rsdata.get(row).get(col);
    		}
    		return strings;
    	}
    }


    @Deprecated
    public static List<FieldMeta> describeColumns(DataTable2 table) {
    	return describeColumns(table, null);
    }
    
    /**
     * Derives each column's DataType2 from its Java class, then fills the format options from
     * column properties, giving one entry per column in table order.
     */
    public static List<FieldMeta> describeColumns(DataTable2 table, String source) {
	List<FieldMeta> result = new ArrayList<FieldMeta>(table.getColumnCount());

	for (int i=0; i<table.getColumnCount(); i++) {
	    Class<?> type = table.getColumn(i).getType();
	    DataType2 dataType = DataType2.of(type);
	    FieldMeta fieldMeta = new FieldMeta(table.getColumnName(i), dataType, ExtendedMetaUtils.ofSource(source));
	    result.add(fieldMeta);			
	}

	applyFormatOptions(table, result);
	return result;
    }


    /**
     * Fills format options by data type, and types other than STRING, LONG, DOUBLE and DATE are
     * skipped. DATE variables are cast to DateFormatProvider, which throws ClassCastException if a
     * variable is not one.
     */
    private static void applyFormatOptions(DataTable2 table, List<FieldMeta> rsmd) {
		for (int i=0; i<table.getColumnCount(); i++) {
		    AbstractVariable av = table.getVariable(i);
		    FieldMeta fm = rsmd.get(i);
		    DataFormatOptions options = fm.formatOptions;
	
		    switch (fm.dataType) {
			case STRING: 
			    applyTokenOptions(av, options); 
			    break;
			case LONG: 
			case DOUBLE: 
			    applyNumberOptions(av, options); 
			    break;
			case DATE: 
			    applyDateOptions((DateFormatProvider) av, options); 
			    break;
			}
		}
    }

    
    /**
     * Each field is overwritten with the column's property unless that property is non-null and
     * already equals what the getter returns, so a missing property always clears the field to
     * null.
     */
    private static void applyTokenOptions(AbstractVariable av, DataFormatOptions options) {
        // Tokenise
        Boolean tok = ColumnProperties.TOKENISED.get(av);
        if (tok == null || !tok.equals(options.getTokenised())) {
            options._tokenised = tok; 
        }
        // Token separator
        String tokenSeparator = ColumnProperties.TOKEN_SEPARATOR.get(av);
        if (tokenSeparator == null || !tokenSeparator.equals(options.getTokenSeparator())) {
            options._tokenSeparator = tokenSeparator; 
        }

        Boolean isImageUrl = ColumnProperties.IS_IMAGE_URL.get(av);
        if (isImageUrl == null || !isImageUrl.equals(options.getIsImageUrl())) {
            options._isImageUrl = isImageUrl; 
        }
        Boolean isLinkUrl = ColumnProperties.IS_LINK_URL.get(av);
        if (isLinkUrl == null || !isLinkUrl.equals(options.getIsLinkUrl())) {
            options._isLinkUrl = isLinkUrl; 
        }
    }
    
    
    /**
     * The Boolean flags follow the same overwrite rule as applyTokenOptions, while decimal places,
     * prefix and suffix are copied unconditionally.
     */
    private static void applyNumberOptions(AbstractVariable av, DataFormatOptions options) {
        // Show as percent
        Boolean asPercent = ColumnProperties.SHOW_AS_PERCENT.get(av);
        if (asPercent == null || !asPercent.equals(options.getShowAsPercent())) {
            options._showAsPercent = asPercent; 
        }

        // Show thousand separator
        Boolean showThousand = ColumnProperties.SHOW_THOUSAND_SEPARATOR.get(av);
        if (showThousand == null || !showThousand.equals(options.getShowThousandSeparator())) {
            options._showThousandSeparator = showThousand; 
        }

        // Number of decimal places
        options.noDecimalPlaces = ColumnProperties.NO_DECIMAL_PLACES.get(av);

        // Prefix
        options.numberPrefix = ColumnProperties.NUMBER_PREFIX.get(av);
        // An empty prefix or suffix is stored as null, so it counts as no prefix.
        if (ValueUtils.equalObjects(options.numberPrefix,"") ) options.numberPrefix=null;

        // Suffix
        options.numberSuffix = ColumnProperties.NUMBER_SUFFIX.get(av);
        if (ValueUtils.equalObjects(options.numberSuffix ,"") ) options.numberSuffix=null;
    }
    
   
    /**
     * The date pattern is copied even when null. Style 1 maps to DateView.DATE and any other style
     * to DATE_TIME, and _dateView is set only when this differs from getDateView.
     */
    private static void applyDateOptions(DateFormatProvider av, DataFormatOptions options) {
		options.datePattern = ColumnProperties.DATE_PATTERN.get(av);
		
		// date view
		DateView dateView = av.getStyle() == 1 
			? DateView.DATE 
			: DateView.DATE_TIME;		
		if (options.getDateView() != dateView) options._dateView = dateView;	    	
    	
    }


    /**
     * Reverse of applyFormatOptions, keyed by each column's name. rsmd needs an entry for every
     * table column in the same order, and a null data type makes the enum switch throw
     * NullPointerException.
     */
    public static void applyDisplayOptions(DataTable table, List<? extends RequestContext> rsmd) {
	for (int i=0; i<table.getColumnCount(); i++) {
	    RequestContext fm = rsmd.get(i);
	    DataType2 dataType = fm.getConnection();
	    DataFormatOptions options = fm.getState();
	    CaseInsensitiveName columnName = table.getRecord(i);
	    
	    switch (dataType) {
		case STRING:
		    // Tokenising and separator are written from the raw fields, possibly null, while the
		    // URL flags go through their getters.
		    ColumnPropertyStore.set(columnName, ColumnProperties.TOKENISED, options._tokenised);
		    ColumnPropertyStore.set(columnName, ColumnProperties.TOKEN_SEPARATOR, options._tokenSeparator);
		    
		    ColumnPropertyStore.set(columnName, ColumnProperties.IS_IMAGE_URL, options.getIsImageUrl());
		    ColumnPropertyStore.set(columnName, ColumnProperties.IS_LINK_URL, options.getIsLinkUrl());
		    break;
		case LONG:
		case DOUBLE:
		    ColumnPropertyStore.set(columnName, ColumnProperties.SHOW_AS_PERCENT, options._showAsPercent);
		    ColumnPropertyStore.set(columnName, ColumnProperties.NO_DECIMAL_PLACES, options.noDecimalPlaces);
		    ColumnPropertyStore.set(columnName, ColumnProperties.NUMBER_PREFIX, options.numberPrefix);
		    ColumnPropertyStore.set(columnName, ColumnProperties.NUMBER_SUFFIX, options.numberSuffix);
		    ColumnPropertyStore.set(columnName, ColumnProperties.SHOW_THOUSAND_SEPARATOR, options._showThousandSeparator);
		    break;
		case DATE:
		    // A null pattern is not written, so a pattern already stored stays. Style becomes 1
		    // for DATE and 0 otherwise, and applyDateOptions reads 1 back as DATE.
		    if (options.datePattern != null) ColumnPropertyStore.set(columnName, ColumnProperties.DATE_PATTERN, options.datePattern);
		    DateFormatProvider dateVariable = table.getDateVariable(i);
		    dateVariable.setStyle( options.getDateView() == DateView.DATE ? 1 : 0);
		    break;
		}
	}
    }

	public static void writeRows(DataTable table, Output2 output, String source) throws Exception {
		writeRows(table, describeColumns(table, source), output);
	}
    
    /**
     * The header goes out before any row, and rows are decoded through readRow, so output sees
     * nulls rather than sentinels.
     */
    public static void writeRows(DataTable table, List<FieldMeta> rsmd, Output2 output) throws Exception {
	output.writeHeader(rsmd);

	Class[] types = table.getColumnTypes();
	Object[] values = table.getColumnValues();
	for (int row=0; row < table.getRowCount(); row++) {
	    output.writeRow(readRow(types, values, row));	    
	}	
    }

    public static RowSet toRowSet(DataTable2 table) {
	return createRowSet(table, 0, table.getRowCount());
    }

    @Deprecated
    public static RowSet createRowSet(DataTable2 table, int offset, Grid bookmark) {
    	return createRowSet(table, offset, bookmark.getValue(), (String)null);
    }
    @Deprecated
    public static RowSet createRowSet(DataTable2 table, int offset, int numberOfRows) {
    	return createRowSet(table, offset, numberOfRows, (String)null);
    }
    public static RowSet createRowSet(DataTable2 table, int offset, Grid bookmark, String source) {
    	return createRowSet(table, offset, bookmark.getValue(), source);
    }
    public static RowSet createRowSet(DataTable2 table, int offset, int numberOfRows, String source) {
    	return createRowSet(table, offset, numberOfRows, describeColumns(table, source));
    }
    public static RowSet createRowSet(DataTable2 table, int offset, Grid bookmark, List<FieldMeta> rsmd) {
    	return createRowSet(table, offset, bookmark.getValue(), rsmd);
    }
    /**
     * Reads from offset and takes at most numberOfRows rows, fewer near the table's end.
     */
    public static RowSet createRowSet(DataTable2 table, int offset, int numberOfRows, List<FieldMeta> rsmd) {
    	List rs = readRows(table, offset, numberOfRows);
    	return new RowSet(rsmd, rs, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);
    }

    public static List<List> readRows(DataTable2 table, int firstRow, int requestedRows) {
    	return readRowRange(table.getColumnTypes(), table.getColumnValues(), table.getRowCount(), firstRow, requestedRows);
    }

     private static List<List> readRowRange(Class[] types, Object[] values, int totalRows, int firstRow, int requestedRows) {
    	// Clamps the count to existing rows. Example: 10 rows, firstRow 8 and 5 requested give
    	// min(13, 10) - 8 = 2 rows, 8 and 9. A firstRow past totalRows makes the count negative,
    	// and the ArrayList constructor then throws IllegalArgumentException.
    	int realNumberOfRows = Math.min(firstRow + requestedRows, totalRows) - firstRow; 
    	List<List> rs = new ArrayList<List>(realNumberOfRows);
	for (int row=firstRow; row<firstRow+realNumberOfRows; row++) {
	    rs.add(readRow(types, values, row));	    
	}
	return rs;
    }
     
	@Deprecated
    public static List readRow(DataTable table, int rowIndex) {
	return readRow(table.getColumnTypes(), table.getColumnValues(), rowIndex);
    }
    /**
     * types and values are parallel per column, and values[col] is an array laid out as
     * toColumnArray builds it. Errors.resetContext runs once per row before any cell is read.
     */
    public static List readRow(Class[] types, Object[] values, int rowIndex) {
	Errors.resetContext();	
	List row = new ArrayList(types.length);
	for (int col=0; col<types.length; col++) {
	    row.add(readCellValue(types[col], values[col], rowIndex));
	}
	return row;
    }

    @Deprecated
    public static Object readCellValue(DataTable table, int colIndex, int rowIndex) {
    	return readCellValue(table.getColumnType(colIndex), table.getColumn(colIndex).values.getData(), rowIndex);
    }
    /**
     * Types are matched by identity against the TypeTokens constants, and any type not matched
     * throws IllegalStateException.
     */
    public static Object readCellValue(Class type, Object data, int rowIndex) {

	// Long
	if (type == TypeTokens.LONG) {
		// Uses Long.MIN_VALUE to indicate null

		long value = ((long[])data)[rowIndex];
		return value==Long.MIN_VALUE ? null : value;
	}

	// Double
	else if (type == TypeTokens.DOUBLE) {
		// Uses -Double.MAX_VALUE to indicate null
	
		double value = ((double[])data)[rowIndex];
		return value==-Double.MAX_VALUE ? null : value;
	}

	// Date
	else if (type == TypeTokens.DATE) {
		// Uses Long.MIN_VALUE to indicate null
		
		long value = ((long[])data)[rowIndex];
		return value==Long.MIN_VALUE ? null : value;

	// String
	} else if (type == TypeTokens.STRING) {
		// Uses null to indicate null
	
		return ((String[])data)[rowIndex];

	} else {
	    throw new IllegalStateException();
	}
    }


    
    public static boolean isColumnEmpty(DataTable table, int colIndex) {
	boolean isEmpty = true;
        for (int i=0; i<table.getColumnCount(); i++) {
            if (table.getValue(i, colIndex, false) != null) {
        	isEmpty = false;
            }
        }
        return isEmpty;
    }


    /** A table of its own holding the fields and values of the given one, so that later changes to that leave it as it is. */
    public static DataTable2 toTable(DataTable2 table) {
        return table.copy();
    }

    /**
     * Columns are described with a null source, and isSummarised is passed on to
     * FieldList.fromSources.
     */
    public static TableQuery3 createQueryResult(DataTable2 table, boolean isSummarised) {
	FieldList fieldList = FieldList.fromSources(describeColumns(table), isSummarised);	
	return createQueryResult(table, fieldList);
    }

    public static TableQuery3 createQueryResult(DataTable2 table, FieldList fieldList) {
	ProgressMonitor progressMonitor = new ProgressMonitor();
	progressMonitor.additional = new Progress();
	return new TableQuery3(fieldList, table, progressMonitor);
    }




	/**
	 * createTable replaces this array with a new five-slot one whenever Bean.getCachedNames()
	 * returns null.
	 */
	private static String[] cachedNames;
	static {
		if (getCachedNames() != null) {
			setCachedNames(new String[3]);
		}
	}
	
	/**
	 * Stores the given reference without copying, so getCachedNames returns that same array.
	 */
	public static void setCachedNames(String[] result) {
		cachedNames = result;
	}
	
	public static String[] getCachedNames() {
		return cachedNames;
	}
}
