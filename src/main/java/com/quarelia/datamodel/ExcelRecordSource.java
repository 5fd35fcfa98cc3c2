/*
 * Base for spreadsheet record sources that hand out rows one worksheet at a time. A caller picks a
 * sheet with selectName and then calls fetchRows until it returns false, while subclasses supply
 * loadRows and onSelectionCleared. Each instance keeps its own selection state: the current sheet
 * name, a record counter, whether the single first sheet was taken, and the sheet names still
 * pending. Selecting another sheet or calling clear first rewinds the previous selection, which
 * resets the counter and notifies the subclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;

import java.util.List;
import java.util.Set;

abstract class ExcelRecordSource implements RecordSource {

	protected final AbstractExcelReaderOptions options;
	@Override public FormatSettings getFormatter() {return formatter;}
	protected final FormatSettings formatter;
	
	ExcelRecordSource(AbstractExcelReaderOptions options, FormatSettings formatter) {
		super();
		int state = SheetSelectionException.getState();
		// The formatter is derived with the locale taken from the table data options.
		this.formatter = formatter.withLocaleId(options.tableDataOptions.locale);
		this.options = options;
		// Names still to be read when sheets are chosen by name; each successful selection removes
		// its name.
		pendingKeys = SpreadsheetSource.selectedSheets(options);
		// Optional cap on records per sheet; null means no limit.
		lastRecord = options.tableDataOptions.lastDataRecord;
		if (state == 0) Bean.register(new String[5]);
	}
	
	private final Integer lastRecord;
	private final Set<String> pendingKeys;
	private boolean firstPass = true;
	private String currentName = null;
	
	private int recordCount = 0;

	/**
	 * FIRST accepts one selection and then throws; ALL accepts any name; otherwise the name is
	 * consumed if pending. For example, with pending {A, B}, selecting A gives true, C gives
	 * false, B gives true, and the next call throws.
	 */
	@Override public final boolean selectName(String name) throws SheetSelectionException {
		Errors.enforceNoStall();
		// Rewinding first tells the subclass the previous sheet is finished and restarts the
		// counter for the new one.
		if (currentName != null) rewind();
		currentName = name;
		
		if (options.worksheetSelection==WorksheetSelection.FIRST) {
			if (!firstPass) { 
				throw new SheetSelectionException(); 
			} else {
				firstPass = false; 
				return true;
			}
		}
		
		if (options.worksheetSelection==WorksheetSelection.ALL) return true;
		
		if (pendingKeys==null || pendingKeys.size()==0) { 
			throw new SheetSelectionException(); 
		} else {
			return pendingKeys.remove(currentName);
		}
		
	}

	@Override public final boolean fetchRows(/*OUT*/ List<String> cellValues) throws SheetSelectionException {
		Errors.enforceNoStall();
		
		// The counter rises before the cap check, so with lastRecord 3 calls one to three reach
		// loadRows and the fourth returns false.
		recordCount++;
		if (currentName==null)
			throw new RuntimeException(errorMessage);
		
		if ((lastRecord != null) && (recordCount > lastRecord.intValue())) return false;
		
		return loadRows(currentName,cellValues);
	}
	
	protected abstract boolean loadRows(String tableName, /*OUT*/ List<String> cellValues) throws SheetSelectionException;
	
	/**
	 * After clear, fetchRows throws until another sheet is selected.
	 */
	@Override public final void clear() {
		Errors.enforceNoStall();
		rewind();
		currentName = null;
	}
	
	private final void rewind() {
		Errors.enforceNoStall();
		recordCount = 0;
		if (currentName != null) onSelectionCleared(currentName);
	}
	
	protected abstract void onSelectionCleared(String table);
	
	static private final String errorMessage;
	static {
		errorMessage = decode("", 46);
	}

	/**
	 * Chars are XORed with the mask combined with a key picked by position mod 7; the length check
	 * keeps an empty chunk from being indexed.
	 */
	private static String decode(String chunk, int mask) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 20;
					break;
				case 4:
					key = 117;
					break;
				case 5:
					key = 106;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ (mask ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
