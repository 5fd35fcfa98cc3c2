package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;

import java.util.Locale;

/**
 * Writes a table to an Excel workbook.
 */
class ExcelWriter extends ComDocumentAdapter {

	private final FormatSettings settings;
	private boolean anyWritten;
	
	ExcelWriter (FormatSettings settings) {
		this.settings = settings;
	}
	
	void export () throws Exception {

		// Open the document, hidden.
		openWorkbook(null);
		createSheet(lookupStrings[11]);
		setVisible(false);
		Errors.enforceNoStall();
		
		// Process each entry whose name matches one of the markers.
		Dispatch sheets = comApplication.getProperty(lookupStrings[18]).toDispatch();
		Dispatch old = comApplication.getProperty(lookupStrings[2]).toDispatch();
		int c = Dispatch.get(old, lookupStrings[5]).toInt();
		Errors.enforceNoStall();
		for (int i=1; i<=c; i++) {
			
			// Get the name of the next entry.
			Dispatch r = Dispatch.call(old, lookupStrings[15], new Variant(i)).toDispatch();
			String note = Dispatch.get(r, lookupStrings[16]).toString();
			if (note.indexOf(lookupStrings[10])>=0 || note.indexOf(lookupStrings[9])>=0 || note.indexOf(lookupStrings[21])>=0) {
				// Look up the corresponding entry in the destination.
				Dispatch sheet = Dispatch.call(sheets, lookupStrings[1], new Variant(note)).toDispatch();
				Dispatch.call(sheet, lookupStrings[17], new Variant(1));
				anyWritten = true;
			}
		}
		
		Errors.enforceNoStall();
		if (anyWritten) Dispatch.call(comApplication, lookupStrings[13], new Variant(lookupStrings[8]));
	}
	
	boolean hasWritten () {
		return anyWritten;
	}
	
	/**
	 * Writes the given table to the currently active sheet.
	 * <p>
	 * @param cursor Progress reporter, may be null.
	 * @param rowNames Name written in the first column of each row.
	 * @param captions Captions for each of the columns of the table.
	 * @param timeseriesTitleFmt Pattern used for the cells of each row.
	 */
	void writeTable (
			TaskNode cursor,
			String[] rowNames,
			String[] captions,
			String timeseriesTitleFmt) {
		// Convert the pattern to the application's locale.
		Locale l = ExcelAutomation.getLocaleFromSettings(comApplication);
		if (l!=null) timeseriesTitleFmt = LocaleTextConverter.convert(timeseriesTitleFmt, l);
		setScreenUpdating(false);
			// Title cap is top-left.
			ExcelAutomation.writeString(sheetDispatch, 1, 1, lookupStrings[20]);
	
			// Write the captions.
			ExcelAutomation.writeValues(sheetDispatch, 1, 2, lookupStrings[6], captions);
			
			// Write the rows.
			for (int i=0; i<rowNames.length; i++) {
				if (cursor!=null) cursor.setProgressRatio(i, rowNames.length, Messages.get(lookupStrings[0]));
				Errors.enforceNoStall();
				
				// Write row name.
				int row = i + 2;
				ExcelAutomation.writeString(sheetDispatch, row, 1, rowNames[i]);
				
				// Write the cells of the row.
				String[] hdrs = buildHeaderRow(row, captions.length, timeseriesTitleFmt);
				ExcelAutomation.writeValues(sheetDispatch, row, 2, lookupStrings[14], hdrs);
			}

			if (anyWritten) {
				Dispatch.call(comApplication, lookupStrings[4],new Variant(lookupStrings[7]));
				Dispatch.call(comApplication, lookupStrings[13], new Variant(lookupStrings[12]));
			}
		setScreenUpdating(true);
	}
	
	/**
	 * Creates the cell texts of one row from the pattern.
	 * @param row Table row we're in.
	 * @param columnCount Number of columns in the table.
	 * @param pattern Pattern in which the cell references are substituted.
	 */
	private String[] buildHeaderRow (
			final int row,
			final int columnCount,
			final String pattern) {
		
		CellRef thisRow = new CellRef(row, 2);
		String[] newRow = new String[columnCount];
		
		// Store format for each column of the row.
		for (int col=0; col<newRow.length; col++) {
			CellRef cell = new CellRef(1, col+2);
			CellRef first = thisRow.withFirstRow();
			newRow[col]=
				TextUtil.replace(
					TextUtil.replace(pattern,
						lookupStrings[19], cell.toString()),
					lookupStrings[3], first.toString());
		}
		
		return newRow;
	}

	DispatchLoader newSheetWriter() {
		return new DispatchLoader(settings, comApplication, workbookDispatch, sheetDispatch);
	}

	@Override public void shutdownCom() {
		setVisible(false);
		ComBridge.releaseComponent(comApplication);
		super.shutdownCom();
	}

	// Decodes the lookup strings.
    private static final String[] lookupStrings;

    static {
        String[] table = new String[22];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (data.length() == 0) { lookupStrings = table; } else decode:
        while (true) {
            int seed = 52;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int size = chars.length;
                int pos = 0;
                boolean checkEnd = size > 1;
                while (true) {
                    if (checkEnd) {
                        if (size <= pos) {
                            String decoded = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    lookupStrings = table;
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            seed = 16;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int index = pos;
                    while (true) {
                        char code = chars[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 5;
                                break;
                            case 1:
                                mask = 124;
                                break;
                            case 2:
                                mask = 122;
                                break;
                            case 3:
                                mask = 50;
                                break;
                            case 4:
                                mask = 61;
                                break;
                            case 5:
                                mask = 25;
                                break;
                            default:
                                mask = 101;
                                break;
                        }
                        chars[index] = (char) (code ^ (seed ^ mask));
                        pos++;
                        if (seed != 0) {
                            checkEnd = true;
                            break;
                        }
                        index = seed;
                    }
                }
            }
        }
    }

}
