/*
 * Handles a row-insertion edit as a query row transform. The field list passes through unchanged,
 * and the table gets a block of empty rows at a position resolved through the query's view. An
 * edit may name a row to insert before or after, but not both; with neither, rows are appended.
 * The insertion is refused when it would take the table past the licensed record limit.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.LicenceFeatures;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.RowEditsAdd;
import com.quarelia.DebugFlags3;
import com.quarelia.util.Licensing;

@Deprecated
class InsertOperation implements QueryRowTransform<RowEditsAdd> {

	@Override
	public FieldList transformRow(RowEditsAdd operation, FieldList fields) throws QueryException3 {
		// This throws with the two stored error texts only when insertAfter and insertBefore are
		// both set.
		if ((operation.insertAfter == null) || (operation.insertBefore == null)) {
			return fields;
		} else {
			throw QueryException3.ofTwoStringsB(errorArgs[0], errorArgs[1]);
		}
	}
	
	@Override
	public void applyChange(RowEditsAdd operation, DataTable mutate, FieldList fields, FieldList oldMetaData, FormatSettings options) throws QueryException3 {
		
		// Resolve the target position
		IndexMapping mapping = IndexMapping.fromQuery(mutate, operation.query);
		// insertBefore takes priority over insertAfter, and each maps a view index to a table row.
		// If index 0 is out of range, as in an empty view, it falls back to the table start or
		// end; any other out-of-range index rethrows.
		int actualInsertAt;
		if (operation.insertBefore != null) {
			try {
				actualInsertAt = mapping.map(operation.insertBefore);
			} catch (ArrayIndexOutOfBoundsException ex) {
				if (operation.insertBefore == 0) {
					actualInsertAt = 0;
				} else {
					throw ex;
				}
			}
		} else if (operation.insertAfter != null) {
			try {
				actualInsertAt = mapping.map(operation.insertAfter) + 1;
			} catch (ArrayIndexOutOfBoundsException ex) {
				if (operation.insertAfter == 0) {
					// Equals the row count, so the rows are appended; for example, an empty table
					// with insertAfter 0 inserts at 0.
					actualInsertAt = mutate.getRowCount() - 1 + 1;
				} else {
					throw ex;
				}
			}
		} else {
			actualInsertAt = mutate.getRowCount() - 1 + 1;
		}
		// A position past the end fails fast when debug flags are on; otherwise it is clamped to
		// the row count.
		if (actualInsertAt > mutate.getRowCount()) {
			if (DebugFlags3.isEnabled()) {
				throw new IllegalStateException();
			} else {
				actualInsertAt = mutate.getRowCount();
			}
		}
		
		// Do not exceed the row limit per block or dataset
		LicenceFeatures lic = Licensing.getFeatures();
		// A limit of 0 or less means no cap. With a cap of 1000, a 990-row table and count 20 give
		// 1010, which throws.
		if (lic.maxRecordsPerBlockOrDataset > 0) {
			if ((mutate.getRowCount() + operation.count) > lic.maxRecordsPerBlockOrDataset) {
				String desc = com.quarelia.dm.BlockOutputState.describeRecordLimit(lic);
				throw QueryException3.ofTwoStringsD(desc, desc);
			}
		}
		
		// Perform the insertion opertion
		mutate.insertRange(operation.count, actualInsertAt, null, null);
	}

	@Override
	public FieldList applyChange(RowEditsAdd operation, DataTable mutate, FieldList oldMetaData) throws QueryException3 {
		// Inserting rows leaves the column metadata as it is.
		return oldMetaData;
	}

	
	private static final String[] errorArgs;
	static {
		// Decodes the stored texts; each segment after the first is prefixed by its length
		final String[] split = new String[2];
		int index = 0;
		String str = "";
		int count = "".length();
		int pos = -1;
		int len = 45;
		// Segments are read in order. The first is 45 chars long, and after each one the char at
		// pos gives the next length, with pos stepping past that char. For example, after the
		// first segment pos is 45; if count is larger, len becomes str.charAt(45) and the next
		// segment starts at 46.
		if (str.length() > 0) while (true) {
			pos += 1;
			char[] arr = str.substring(pos, pos + len).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0: key = 1; break;
				case 1: key = 41; break;
				case 2: key = 56; break;
				case 3: key = 84; break;
				case 4: key = 105; break;
				case 5: key = 5; break;
				default: key = 75; break;
				}
				// The mask is 110 ^ key, where key is chosen by position within the segment.
				arr[i] ^= 110 ^ key;
				i++;
			} while (i < arr.length);
			split[index++] = new String(arr).intern();
			if ((pos += len) >= count) {
				break;
			} else {
				len = str.charAt(pos);
			}
		}
		errorArgs = split;
	}

}
