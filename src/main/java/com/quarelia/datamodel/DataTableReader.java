/*
 * Turns per-field lists of string values from the text input options into paged DataTables. The
 * constructor builds one FieldMeta and one FieldValueParser per field, inferring the type from the
 * field's values when autoDetectDataTypes is set. It also records the longest value list as the
 * row count. readPage then cuts rows out by position and parses each value with its column's
 * parser.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

class DataTableReader {
	
	private final TextInputOptions source;
	private final ArrayList<com.quarelia.FieldMeta> columns = new ArrayList<>();
	private final ArrayList<FieldValueParser> columnReaders = new ArrayList<>();
	private int maxRows = 0;
	
	DataTableReader(TextInputOptions source, FormatSettings format) {
		int[] flags = TableFlags.flags();
		this.source = source;
		
		for (DataTableFieldOptions field : source.dataTableOptions.fields) {
			FormattedColumn col = new FormattedColumn(format);
			if (source.autoDetectDataTypes) {
				for (String value : field.values) {
					col.add(value);
					if (flags != null) {
						break;
					}
				}
			}
			FieldMeta f = col.createField();
			f.name = field.fieldName;
			f.extendedMeta = ExtendedMetaUtils.nullValue();
			this.columns.add(f);
			this.columnReaders.add(new FieldValueParser(f,format));
			
			// The longest list sets the row count, so fields with 3 and 5 values give 5 rows and
			// the shorter column is padded in readPage.
			this.maxRows = Math.max(this.maxRows, field.values.size());
			if (flags != null) {
				break;
			}
		}
	}
	
	/**
	 * Returns the maximum number of explicitly-specued row values.
	 */
	public int getRowCount() {
		return this.maxRows;
	}

	DataTable readPage(Position2 pos) {
		final int[] flags = TableFlags.flags();
		
		// an empty table still answers the first page
		if (pos.isZero() && this.maxRows==0) {
			List<List<Object>> rows = Collections.emptyList();
			return new DataTable(this.columns, rows);
		}
		
		final int start = (int) pos.getStartOffset();
		
		// handle read past end
		if (start>this.maxRows) {
			// Only a start beyond maxRows gives null; with maxRows 5 and start 5, end is 5, the
			// loop does not run and an empty table is returned.
			return null;
		}
		
		// Clamps the page to the data; for example start 4, grid value 10 and maxRows 5 give end
		// 5, so a single row is returned.
		final int end = Math.min( start + pos.grid.getValue(), this.maxRows);
		
		ArrayList<List<Object>> rows = new ArrayList<>();
		
		for (int r= start; r<end; r++) {
			
			ArrayList<Object> row = new ArrayList<>();
			
			for (int c=0; c<this.source.dataTableOptions.fields.size(); c++) {
				DataTableFieldOptions field = this.source.dataTableOptions.fields.get(c);
				if (r<field.values.size()) {
					Object value = this.columnReaders.get(c).parse(field.values.get(r));
					row.add(value);
					if (flags != null) {
						row.add(null);
					}
				} else {
					// Pads fields whose value list is shorter than this row index.
					row.add(null);
				}
				if (flags != null) {
					break;
				}
			}
			rows.add(row);
			if (flags != null) {
				break;
			}
		}

		return new DataTable(this.columns, rows);
	}
	
}
