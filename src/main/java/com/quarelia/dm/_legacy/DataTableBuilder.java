/*
 * Turns a DocumentContext's sorted column specs and its rows into a DataTable. It picks one field
 * name per column, adds a ModelField for each to context.lists, fills one array per column from
 * each row's values map, then stores the table in context.host and returns it. The row count is
 * the size of context.subtypes.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.ConnectionSettings2;
import com.quarelia.util.TypeTokens;

import java.util.Date;

public class DataTableBuilder {
	
	public static DataTable buildTable(final DocumentContext context) {
		final Bean[] defaults = context.getDefaults();
		
		final ColumnSpec[] columns = context.sortedValues.toArray(new ColumnSpec[0]);
		final int cn = columns.length;

		// Prepare to build table
		final int rn = context.subtypes.size();
		String[] fieldNamesRaw = new String[cn];
		for (int i=0; i<cn; i++) {
			ColumnSpec column = columns[i];
			
			// Get a field name
			fieldNamesRaw[i] = column.name;
			// Translated names are used only when the option is true; a null option counts as
			// false.
			if (context.options.translatedFieldNames != null && context.options.translatedFieldNames) {
				fieldNamesRaw[i] = column.translatedName;
			}
			// Whenever defaults are present the raw name wins, overriding any translation.
			if (defaults != null) {
				fieldNamesRaw[i] = column.name;
			}
		}
		// Make sure all field names are unique
		final String[] fieldNames = ArrayFactory.makeUnique(fieldNamesRaw);
		
		// Add fields
		for (int i=0; i<cn; i++) {
			ColumnSpec column = columns[i];
			
			ModelField field = new ModelField();
			field.fieldName = fieldNames[i];
			field.setColumn(column);
			context.lists.add(field);
		}
		
		// Prepare to populate the data
		final ConnectionSettings2 strings = new ConnectionSettings2();
		final Object[] data = new Object[cn];
		final Class<?>[] types = new Class<?>[cn];
		for (int i=0; i<cn; i++) {
			ColumnSpec column = columns[i];

			// Get column type
			types[i] = column.type;
			
			// Dates become epoch milliseconds, and a missing date becomes Long.MIN_VALUE.
			if (column.type == TypeTokens.DATE) {
				long[] colData = new long[rn];
				for (int j=0; j<colData.length; j++) {
					Date v = (Date)context.subtypes.get(j).values.get(column);
					colData[j] = v == null ? Long.MIN_VALUE : v.getTime();
				}
				data[i] = colData;
			} else if (column.type == TypeTokens.DOUBLE) {
				double[] colData = new double[rn];
				for (int j=0; j<colData.length; j++) {
					Number v = (Number)context.subtypes.get(j).values.get(column);
					// A missing number becomes the most negative finite double, the negation of
					// Double.MAX_VALUE.
					colData[j] = v == null ? -1.7976931348623157E308 : v.doubleValue();
				}
				data[i] = colData;
			} else if (column.type == TypeTokens.LONG) {
				long[] colData = new long[rn];
				for (int j=0; j<colData.length; j++) {
					Number v = (Number)context.subtypes.get(j).values.get(column);
					// A missing long uses Long.MIN_VALUE, as a missing date does.
					colData[j] = v == null ? Long.MIN_VALUE : v.longValue();
				}
				data[i] = colData;
			} else {
				// Every other type is read as a String and passed through the one strings object
				// shared by this build.
				String[] colData = new String[rn];
				for (int j=0; j<colData.length; j++) {
					String s = ((String)context.subtypes.get(j).values.get(column));
					colData[j] = strings.intern(s);
				}
				data[i] = colData;
			}
		}

		// Build a DataTable
		context.host = new DataTable(
			fieldNames,
			types,
			data,
			rn,
			context.parser,
			context.format
		);		
		return context.host;
	}

	
}
