/*
 * Applies blocks of cell edits. Each block pairs row numbers with field names and one value list
 * per field, and the values are reused in a cycle across the rows. Each value becomes a trimmed
 * string and is written to the column that fieldIndexMap points to. A missing row list, a table
 * without fields, an empty value list or a block that writes no rows stops the whole step with an
 * exception.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Date;

import com.quarelia.FieldNode;
import com.quarelia.queryapi.CellEditsByRow;
import com.quarelia.queryapi.EditBlock;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.SizeAndTimeFormatter;

class CellEditsStep extends BaseQueryStep<CellEditsByRow> {

	CellEditsStep(QueryContext<CellEditsByRow> source) {
		super(source);
	}

	@Override
	public void execute() throws QueryException3, RestApiException {
		for (EditBlock block: (source.query).blocks) {
			
			if(block.rows == null){
				throw QueryException3.ofTwoStringsD(strings[0], strings[5]);
			}
			
			if(source.tableOptions.fields.isEmpty()){
				throw new RestApiException(strings[4]);
			}
			
			// check for empty list of values in block
			for(ArrayList<?> vals: block.values) {
				
				// An empty list is refused here because its size is later the divisor in x %
				// valueArray.size().
				if(vals.size() == 0) {
					throw new RestApiException(strings[2]);
				}
			}
			
			// number of rows written for this block
			int count=0;
			
			// The label lets the end-of-table check leave the whole row loop at once, so any later
			// rows of the block are skipped even when they are smaller.
			In:{
				int x = 0;
				
				for (Integer row: block.rows) {
					int sourceRow = row;		
					if(sourceRow >= source.count()){
						// We're past the end of the table, let's stop
						break In;
					}
					
					for (int f=0; f<block.values.size(); f++) {
						
						String thisField = block.fields.get(f);
						
						ArrayList<?> valueArray = block.values.get(f);
						// x counts the rows written in this block, so two values spread over five
						// rows give a, b, a, b, a.
						Object valueObj = valueArray.get(x % valueArray.size());
						
						// lookup index of this field
						int fieldIndex = source.fieldIndexMap.get(thisField);
						DataTableFieldOptions targetColumn = source.tableOptions.fields.get(fieldIndex);
						
						// translate value into edit
						
						String edit;
						edit = formatValue(valueObj, fieldIndex);
						// Blank or whitespace-only text is stored as null, the same as an explicit
						// null value.
						if(edit!=null){
							edit = edit.trim();
							if(edit.length()==0){
								edit=null;
							}
						}
						
						// write to column
						sourceRow = source.lookupIndex(sourceRow);
						
						targetColumn.values.set(sourceRow, edit);
					}
					x++;
					count++;
				}
			}
			
			// E.g. a block whose first row number is at or beyond source.count() writes nothing
			// and fails here.
			if(count==0){
				throw new RestApiException(strings[3]);
			}
		}
	}

	/**
	 * The checks run in order. Null and String pass through unchanged. A Number on a numeric node
	 * or a Date on a temporal node uses that node's own format. Any other Number uses the locale's
	 * number format and any other Date the settings' default date format. Every other type is
	 * rejected.
	 */
	private String formatValue(Object valueObj, int fieldIndex) throws RestApiException {
		if (valueObj == null) {
			return null;
		} else if (valueObj instanceof String) {
			return (String)valueObj;
		}
		FieldNode node = source.dataTable.getNode(fieldIndex);
		if (node.isNumeric() && (valueObj instanceof Number)) {
			String formatted = node.getFormatInfo().getFormat().format(valueObj);
			return formatted;

		} else if (node.isTemporal() && (valueObj instanceof Date)) {
			String formatted = node.getFormatInfo().getFormat().format(valueObj);
			return formatted;
		} else if (valueObj instanceof Number) {
			return SizeAndTimeFormatter.forLocale(source.settings.locale).formatNumber((Number)valueObj);
			
		} else if (valueObj instanceof Date) {

			String formatted = DateFormatCache.forKey(source.settings).getDefaultFormat().format((Date)valueObj);

			return formatted;
		}

		else {
			throw new RestApiException(strings[1]);
		}
	}

	private static final String[] strings;

	static {
		// Six messages are filled by two unpack calls; the second starts at the index the first
		// returns.
		String[] decoded = new String[6];
		int next = unpack("", 50, 55, decoded, 0);
		unpack("", 14, 126, decoded, next);
		strings = decoded;
	}

	// Splits a literal of length-prefixed segments and decodes each segment
	private static int unpack(String packed, int firstLength, int key, String[] out, int next) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return next;
		while (true) {
			out[next++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return next;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] ^= key ^ mask(index);
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 77;
			case 1:
				return 45;
			case 2:
				return 69;
			case 3:
				return 111;
			case 4:
				return 16;
			case 5:
				return 91;
			default:
				return 6;
		}
	}
}
