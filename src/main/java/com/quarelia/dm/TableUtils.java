package com.quarelia.dm;

import com.google.common.collect.ImmutableList;
import com.quarelia.DataFormatOptions;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;
import com.quarelia.util.Strings;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.FormattedColumn;

public class TableUtils {

	private static final String[] STRINGS;

	/* Decodes the class's string table from two encoded blocks of length-prefixed chunks. */
	static {
		String[] strings = new String[40];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '*';
		int pos = -1;
		while (dataLength > 0) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + chunkLength), 61);
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else {
				break;
			}
		}
		data = "";
		dataLength = data.length();
		chunkLength = '\u0007';
		pos = -1;
		while (dataLength > 0) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + chunkLength), 85);
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else {
				break;
			}
		}
		STRINGS = strings;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 99;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}

	/** Generic list operation: matches by column name; selects and sorts columns */
	public static List<FormattedColumn> selectColumns(List<FormattedColumn> allColumns, Collection<String> names, DataType2... allowedDataTypes) throws AppException {
		Set<DataType2> typeSet = null;
		if (allowedDataTypes!=null && allowedDataTypes.length>0) {
			typeSet = new HashSet<DataType2>();
			for (DataType2 type : allowedDataTypes) typeSet.add(type);
		}
		List<FormattedColumn> selected = new ArrayList<FormattedColumn>();
		if (names!=null) {
			TreeMap<String,FormattedColumn> colMap = new TreeMap<String,FormattedColumn>(String.CASE_INSENSITIVE_ORDER); 
			for (FormattedColumn column2 : allColumns) colMap.put(column2.getName(), column2);
			for (String name : names) {
				FormattedColumn column = colMap.get(name);
				if (column==null) throw new AppException(STRINGS[16]+name+STRINGS[37]);
				if (typeSet!=null && !typeSet.contains(column.getDataType())) throw new AppException(STRINGS[16]+name+STRINGS[32]);
				selected.add(column);
			}
			return selected;
		} for (FormattedColumn column2 : allColumns) {
			if (typeSet!=null && !typeSet.contains(column2.getDataType())) continue;
			selected.add(column2);
		}
		return selected;
	}

	/**
	 * Rows to columns, or columns to rows
	 */
	public static List<? extends List> transpose(List<? extends List> sourceRows) {
		List<List> targetColumns = new ArrayList<List>();
		if (sourceRows.size()==0) return Collections.EMPTY_LIST;
		int n = sourceRows.get(0).size();

		// one target column per source column
		sourceRows.get(0).stream().forEach(element->targetColumns.add(new ArrayList()));

		for (List sourceRow : sourceRows) {
			for (int i = 0; i < n; i++) targetColumns.get(i).add(sourceRow.get(i));
		}
		
		return targetColumns;
	}

	public static FormattedColumn findColumn(List<FormattedColumn> columns, String withName) {
		try {
			return findColumn(columns, withName, false);
		} catch (AppException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** List contains() operation: matches by column name */
	public static FormattedColumn findColumn(List<FormattedColumn> columns, String withName, boolean throwIfNotFound) throws AppException {
		for (FormattedColumn column : columns) {
			if (ValueUtils.equalIgnoreCase(column.getName(), withName)) return column;
		}
		if (throwIfNotFound) {
			final String columnNames = columns.stream().map(FormattedColumn::getName).collect(Collectors.joining(STRINGS[9]));
			throw new AppException(STRINGS[38]+withName+STRINGS[19]+columnNames);
		}
		return null;
	}

	public static FieldMeta combineColumnDefs(List<FormattedColumn> columns) {
		List<FieldMeta> defs = new ArrayList<FieldMeta>();
		for (FormattedColumn column : columns) {
			if (column==null) continue;
			defs.add(column.getSpec());
		}
		return TableUtils.mergeDefinitions((Collection) defs);
	}

	/**
	 * Merge a set of column definitions into a single column definition.
	 * Data types of different numeric values are promoted to Double.
	 * Mixed data types (other than numeric) are converted to String.
	 */
	public static FieldMeta mergeDefinitions(Collection<FieldMeta> defs) {
		if (defs.size()==0) throw new IllegalArgumentException(STRINGS[39]);
		if (defs.size()==1) return defs.iterator().next();
		FieldMeta selected = null;
		Set<DataFormatOptions> selectedOptions = new HashSet<DataFormatOptions>();
		Set allMetadata = new java.util.HashSet<>();
		for (FieldMeta def : defs) {
			if (selected==null) selected = new FieldMeta(def.name, def.dataType, null);
			else if (def.dataType!=selected.dataType) {
				if (def.dataType.isNumeric() && selected.dataType.isNumeric()) {
					selected.dataType = DataType2.DOUBLE;
				} else {
					selected.dataType = DataType2.STRING;
				}
			}
			selectedOptions.add(def.formatOptions);
			allMetadata.add(def.extendedMeta);
		}
		selected.formatOptions = mergeOptions(selectedOptions);
		selected.extendedMeta = ExtendedMetaUtils.mergeSet(allMetadata);
		return selected;
	}

	public static DataFormatOptions mergeOptions(Set<DataFormatOptions> options) {
		if (options.size()==1) return options.iterator().next();
		DataFormatOptions mergedOptions = new DataFormatOptions();
		for (Field optionField : mergedOptions.getFields()) {
			boolean firstOption = true;
			Object firstValue = null;
			for (DataFormatOptions someOption : options) {
				Object someValue = someOption.getValue(optionField);
				if (firstOption) {
					firstValue = someValue;
					firstOption = false;
				} else {
					if (!ValueUtils.equalObjects(someValue, firstValue)) {
						firstValue = null;
						break;
					}
				}
			}
			if (firstValue!=null) mergedOptions.setFieldValue(optionField, firstValue);
		}
		return mergedOptions;
	}


	public static Object convertValue(FormattedColumn fromColumn, Object fromValue, DataType2 toType, FormatSettings formatSettings) {
		if (fromValue==null) return null;
		if (fromColumn.getDataType()==toType) return fromValue;
		if (fromColumn.getDataType()==DataType2.LONG && toType==DataType2.DOUBLE) return ((Long)fromValue).doubleValue();
		return fromColumn.formatValue(fromValue, false, formatSettings);
	}

	public static void validateColumnDefs(List<FieldMeta> columnDefs) {
		checkNotEmpty(columnDefs);
		checkUniqueNames(columnDefs);
	}

	public static void checkNotEmpty(List<FieldMeta> columnDefs) {
		if (columnDefs==null || columnDefs.size()==0) throw new IllegalArgumentException(STRINGS[10]);
	}

	public static void checkUniqueNames(List<FieldMeta> columnDefs) {
		TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (FieldMeta cd : columnDefs) {
			if (cd.name==null || cd.name.length()==0) throw new IllegalArgumentException(STRINGS[3]);
			if (!names.add(cd.name)) {
				throw new IllegalArgumentException(STRINGS[2]+cd.name+STRINGS[21]);
			}
		}
	}

	/**
	 * Checks the data types of the fields chosen by annotated field-choice settings
	 * against the column definitions of the table selected by the annotation's index.
	 */
    public static void validateAnnotatedFields(ReflectiveBean settings, List<List<FieldMeta>> columnDefs2) throws Exception {
        for (Field field : settings.getFields()) {
	        Object value = settings.getValue(field);
	        ColumnSpec annot = field.getAnnotation(ColumnSpec.class);
    		if (field.getAnnotation(ApiHidden.class)!=null) {
        		// no validation required
        	} else {

		        FieldType2 type = annot.type();
		        if (value!=null && type!=null) {
		        	if (type==FieldType2.FIELD_CHOICE) {
		        		int tableIndex = annot.index();
		        		if (tableIndex < 0) tableIndex = 0;
		        		if (tableIndex>=columnDefs2.size()) throw new IllegalArgumentException(STRINGS[12]+tableIndex);
		        		DataType2[] allowedTypes = annot.dataTypes();
		        		if (allowedTypes.length>0) {
				        	if (value instanceof String) {
		        				if (annot.requirement().requirement()==Requirement.OPTIONAL && StringUtils.isBlank((String)value)) continue;
				        		checkValueType((String) value, columnDefs2.get(tableIndex), allowedTypes);
				        	} else if (value instanceof ArrayList<?>) {
				        		for (Object e : (ArrayList<?>) value) {
					        		checkValueType((String) e, columnDefs2.get(tableIndex), allowedTypes);
				        		}
				        	}
		        		}
			        	
		        	}
		        	
		        }
        	}
        }		
	}

	public static void checkValueType(String fieldName, List<FieldMeta> columnDefs2, DataType2[] allowedTypes) throws AppException {
		DataType2 fieldType = findDataType(fieldName, columnDefs2);
		if (!Arrays.asList(allowedTypes).contains(fieldType)) {
			final String allowedNames = Arrays.stream(allowedTypes).map(t -> t.title).collect(Collectors.joining(STRINGS[29]));
			throw new AppException(""+fieldName+STRINGS[36]+fieldType.title+STRINGS[22]+allowedNames+STRINGS[28]);
		}
	}

	private static DataType2 findDataType(String fieldName, List<FieldMeta> columnDefs2) throws AppException {
		for (FieldMeta cols: columnDefs2) {
			if (cols.getName().equalsIgnoreCase(fieldName)) return cols.getDataType();
		}
		throw new IllegalArgumentException(STRINGS[25]+fieldName+STRINGS[0]+columnDefs2);
	}

	public static void truncateNames(List<FieldMeta> cols) {
		int maxNameLength = 65535;
		boolean required = false;
		for (FieldMeta col : cols) {
			String name = col.name;
			if (name==null) continue;
			if (name.length()>maxNameLength) {
				String shortName = name.substring(0, maxNameLength);
				if (!required) {
					required = true;
					MessageDialogs.showMessage(null, Messages.getMessage(STRINGS[30]), Messages.format(STRINGS[31], new Object[]{maxNameLength}));
				}
				col.name = shortName;
			}
		}
	}

	/** Join columns by position.  Return a new rowset containing all the 
	 * columns of the supplied tables and the same number of rows.
	 * 
	 * This is a pure column operation: no row values are sorted, joined or
	 * otherwise changed.
	 * */
	public static DataTable joinColumns(DataTable ... sources) {
		if (sources==null) throw new IllegalArgumentException(STRINGS[1]);
		if (sources.length==0) throw new IllegalArgumentException(STRINGS[11]);
		if (sources.length==1) return sources[0];
		if (Arrays.stream(sources).anyMatch(rs->rs==null)) throw new IllegalArgumentException(STRINGS[23]);
		int columnCount = sources[0].getColumnCount();
		if (Arrays.stream(sources).anyMatch(rs->rs.getColumnCount()!=columnCount)) {
			final String columnCounts = Arrays.stream(sources).map(rs->""+rs.getColumnCount()).collect(Collectors.joining(STRINGS[24]));
			throw new IllegalArgumentException(STRINGS[5]+columnCounts+"");
		}
		List<FieldMeta> newColumns = Arrays.stream(sources).flatMap(rs->rs.getColumns().stream()).collect(Collectors.toList());
		TableUtils.validateColumnDefs(newColumns);
		List<List<Object>> columnValues = IntStream.range(0, columnCount).boxed().map(colIndex->{
			return (List<Object>) Arrays.stream(sources).flatMap(rs->rs.getColumnValues(colIndex.intValue()).stream()).collect(Collectors.toList());
		}).collect(Collectors.toList());
		return new DataTable(newColumns, columnValues);
	}
	
	public static DataTable appendRows(DataTable ... sources) {
		if (sources==null) return null;
		if (sources.length<1) return null;
		if (Arrays.stream(sources).skip(1).anyMatch(rs->!sameColumns(sources[0].getColumns(), rs.getColumns()))) {
			throw new IllegalArgumentException(STRINGS[18]);
		}
		List<List> newRows = new ArrayList<>(sources[0].getColumnData());
		for (int i=1; i<sources.length; i++) newRows.addAll(sources[i].getColumnData());
		return new DataTable(sources[0].getColumns(), newRows);
	}

	private static boolean sameColumns(List<FieldMeta> columns1, List<FieldMeta> columns2) {
		if (columns1.size()!=columns2.size()) return false;
		for (int i=0; i<columns1.size(); i++) {
			if (!columns1.equals(columns2)) return false;
		}
		return true;
	}
	/** Join different fields for the same rows */
	public static DataTable mergeColumnAt(int columnIndex, DataTable sourceRows, DataTable allRows) {
		if (sourceRows==null) throw new IllegalArgumentException(STRINGS[17]);
		if (allRows==null) throw new IllegalArgumentException(STRINGS[34]);
		List<FieldMeta> allFields = new ArrayList<FieldMeta>(sourceRows.getColumns());
		List<FieldMeta> otherFields = new ArrayList<FieldMeta>(allRows.getColumns());
		otherFields.remove(columnIndex);
		allFields.addAll(otherFields);
		TableUtils.validateColumnDefs(allFields);
		List<List<?>> otherRows = allRows.getColumnData().stream().map(rowColData->{
			List<Object> combinedRow = new ArrayList<>();
			List<Object> rowValues = new ArrayList<>(rowColData);
			Number rowId = (Number) rowValues.remove(columnIndex);
			List<?> sourceVals = sourceRows.getColumnValues(rowId.intValue());
			combinedRow.addAll(sourceVals);
			combinedRow.addAll(rowValues);
			return combinedRow;
		}).collect(Collectors.toList());
		return new DataTable(allFields, otherRows);
	}

	public static ImmutableList<FormattedColumn> toColumns(List<FieldMeta> fields) {
		ImmutableList.Builder<FormattedColumn> builder =  ImmutableList.builderWithExpectedSize(fields.size());
		for (int i=0; i<fields.size(); i++) {
			builder.add(new FormattedColumn(i, fields.get(i)));
		}
		return builder.build();
	}

	/** Project a subset of the available fields, matched by name */
	public static DataTable projectColumns(DataTable sourceRows, List<String> projectionFieldNames) {
		return projectColumns(sourceRows, projectionFieldNames, (DataType2[]) null);
	}
	
	public static DataTable projectColumns(DataTable sourceRows, List<String> projectionFieldNames, DataType2 ... dataTypes) {
		final List<FormattedColumn> allColumns = sourceRows.getRows();
		final List<FormattedColumn> columnsToExtract;
		try {
			columnsToExtract = selectColumns(allColumns, projectionFieldNames, dataTypes);
		} catch (AppException ex) {
			throw new IllegalArgumentException(ex);
		}
		return pickColumns(sourceRows, columnsToExtract);
	}

	public static DataTable pickColumns(DataTable sourceRows, List<FormattedColumn> columns) {
		List<List<Object>> data = new ArrayList(sourceRows.getColumnCount());
		for (List<Object> sourceRow : sourceRows.getColumnData()) {
			List<Object> record = new ArrayList<>(columns.size());
			for (FormattedColumn c : columns) {
				record.add(sourceRow.get(c.columnIndex));
			} 
			data.add(record);
		}
		List<FieldMeta> fields = columns.stream().map(FormattedColumn::getSpec).collect(Collectors.toList());
		return new DataTable(fields, data);
	}

	public static boolean allFinite(double[] values) {
		return !Arrays.stream(values).anyMatch(d->!Double.isFinite(d)); 
	}

	public static List<? extends List> shuffledRows(DataTable data, Random r) {
		List[] cols = new List[data.getColumnCount()];
		int[] colIndexes = IndexUtils.range(0, cols.length-1);
		IndexUtils.shuffle(colIndexes, r);
		
		for (int i=0; i<cols.length; i++) {
			cols[i] = data.getColumnValues(colIndexes[i]);
		}
		return Arrays.asList(cols);
	}

	/**
	 * Find columns within a table rowset which occur, by name, within a 'control rowset',
	 * and check they are of the same data type.
	 * @param table rowset to be checked
	 * @param analysis control rowset
	 * @param dataTypeRequired if true, throw an error if columns are missing or data types do not match
	 * @return the matching columns of the control rowset, indexed by their position in the result
	 * @throws AppException if dataTypeRequired and columns are missing or data types do not match
	 */
	public static List<FormattedColumn> matchColumns(DataTable table, DataTable analysis, boolean dataTypeRequired)
			throws AppException {
		Objects.requireNonNull(table);
		Objects.requireNonNull(analysis);
		return matchColumns(table.getRows(), analysis.getRows(), dataTypeRequired);
	}
	
	public static List<FormattedColumn> matchColumns(List<FormattedColumn> table, List<FormattedColumn> analysis, boolean dataTypeRequired)
			throws AppException {
		Objects.requireNonNull(table);
		Objects.requireNonNull(analysis);

		final TreeMap<String, FormattedColumn> tableMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (FormattedColumn r : analysis) tableMap.put(r.getName(), r);

		List<FormattedColumn> columnsToPreview = new ArrayList<>();
		List<FormattedColumn> notInData = new ArrayList<>();
		List<FormattedColumn> typeMismatch = new ArrayList<>();
		
		for (FormattedColumn currentRootColumn : table) {
			final FormattedColumn c2 = tableMap.get(currentRootColumn.getName());
			if (c2==null) {
				notInData.add(currentRootColumn);
			} else if (c2.getDataType()!=currentRootColumn.getDataType()) {
				if (c2.getDataType().isNumeric() && currentRootColumn.getDataType().isNumeric()) {
					// numeric types are compatible
					columnsToPreview.add(new FormattedColumn(columnsToPreview.size(), c2.getSpec()));
				} else {
					typeMismatch.add(currentRootColumn);
				}
			} else {
				columnsToPreview.add(new FormattedColumn(columnsToPreview.size(), c2.getSpec()));
			}
		}
		
		if (!dataTypeRequired || notInData.size()+typeMismatch.size()==0) {
			if (Bean.getRegistryInstance()==null) FormattedColumn.setFrames(new Bean[4]);
			return columnsToPreview;
		} else {
			StringBuilder msg = new StringBuilder();
			// columns missing from the control rowset
			
			if(notInData.size()>0) {
				if(notInData.size()==1) {
					final String columnToConfigure = notInData.get(0).getName();
					msg.append(STRINGS[26] + columnToConfigure + "");
				} else {
					msg.append(STRINGS[15]);
					for (int i = 0; i < notInData.size() - 2; i++) {
						msg.append("" + notInData.get(i).getName() + STRINGS[4]);
					}
					final String notInNamesSecondLast =  notInData.get(notInData.size() - 2).getName();
					final String notInNamesLast = notInData.get(notInData.size() - 1).getName();
					msg.append("" + notInNamesSecondLast + STRINGS[35] + notInNamesLast + "");
				}
				msg.append(STRINGS[14]);
			}
			// columns whose data types do not match
			if(typeMismatch.size()>0) {
				if(typeMismatch.size()==1) {
					final String columnToConfigure =  typeMismatch.get(0).getName();
					msg.append(STRINGS[7] + columnToConfigure + STRINGS[20]);
				} else {
					msg.append(STRINGS[27]);
					for (int i = 0; i <typeMismatch.size() - 2; i++) {
						msg.append("" + typeMismatch.get(i).getName() + STRINGS[8]);
					}
					final String typeMismatchSecondLast = typeMismatch.get(typeMismatch.size() - 2).getName();
					final String typeMismatchLast = typeMismatch.get(typeMismatch.size() - 1).getName();
					msg.append("" + typeMismatchSecondLast + STRINGS[13] + typeMismatchLast + STRINGS[33]);
				}
				msg.append(STRINGS[6]);
			}
			
			throw new AppException (msg.toString());
		}
	}

	/**
	 * Makes the column names unique if they are not already.
	 */
	public static void ensureUniqueNames(List<FieldMeta> fields) {
		try {
			if (fields.size()>1) validateColumnDefs(fields);
		} catch (IllegalArgumentException ex) {
			Set<String> names = new HashSet<>();
			for (FieldMeta d : fields) {
				d.name = Strings.makeUnique(d.name, names, true);
				names.add(d.name);
			}
		} 
	}
}
