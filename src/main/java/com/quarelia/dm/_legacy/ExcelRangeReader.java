/*
 * Reads a rectangular cell range from an Excel sheet through JACOB COM calls and feeds it row by
 * row into a TextTableParser, which yields the resulting DataTable. create configures the parser
 * from the settings plus the Excel locale. It then picks between a cell-by-cell read (readAll) and
 * a chunked read (readInChunks), which fetches blocks of rows as SafeArrays through getRange.
 * Every row passes through pushRow, which can fill empty cells from merged areas before adding
 * them. Errors.enforceNoStall is called between COM steps, and the static stackTraceLogged flag is
 * shared by every instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;
import com.quarelia.AppSettings;
import com.quarelia.CachedProvider;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.TextTableParser;
import com.quarelia.SearchEngine;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;

public class ExcelRangeReader extends CachedProvider {
	
	private final ImpexSettings settings;
	private final ActiveXComponent excel;
	private final Dispatch sheet;
	private final CellRange selection;
	private final boolean readHeaders;
	private final boolean useCallback;
	private final FormatSettings context;
	private static boolean stackTraceLogged;
	private static final String[] strings;

	static {
		// Two blocks of length-prefixed segments, each block decoded with its own key
		String[] decoded = new String[10];
		int count = 0;
		boolean firstBlock = true;
		int key = 81;
		String data = "";
		int length = data.length();
		int segmentLength = 5;
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos < length) {
				segmentLength = data.charAt(pos);
			} else if (firstBlock) {
				firstBlock = false;
				data = "";
				length = data.length();
				segmentLength = 5;
				pos = -1;
				key = 93;
			} else {
				break;
			}
		}
		strings = decoded;
		stackTraceLogged = false;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 52;
				break;
			case 3:
				mask = 81;
				break;
			case 4:
				mask = 105;
				break;
			case 5:
				mask = 5;
				break;
			default:
				mask = 87;
				break;
			}
			chars[i] ^= key ^ mask;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ExcelRangeReader(ImpexSettings settings,
			ActiveXComponent excel, Dispatch sheet,
			CellRange range, boolean readHeaders,
			boolean useCallback, FormatSettings context) {
		super();
		// A null settings argument is replaced by a fresh ImpexSettings, so create can call copy
		// on it unconditionally.
		this.settings = settings != null ? settings : new ImpexSettings();
		this.excel = excel;
		this.sheet = sheet;
		this.selection = range;
		this.readHeaders = readHeaders;
		this.useCallback = useCallback;
		this.context = context;
	}
	
	@Override
	protected DataTable create(TaskNode task) throws Exception {
		final TextTableParser reader = new TextTableParser(context);
		reader.setSkipEmptyRows(true);
		ImpexSettings defaults = (ImpexSettings) settings.copy();
		// The parser's locale always comes from the running Excel instance, whatever locale the
		// settings held.
		defaults.locale = ExcelAutomation.getLocaleFromSettings(excel).toString();
		reader.setOptions(defaults);
		final String sheetName = Dispatch.call(sheet, strings[9]).toString();
		// tn stays null unless a task is given and useCallback is true, so every later progress
		// update checks it for null.
		final TaskNode tn = task != null && useCallback ? task.addChild(Messages.format(strings[1], new Object[] {sheetName})) : null;
		// Header reads always go chunked. Otherwise a single-cell selection such as A1:A1, or a
		// disabled EXCEL_CHUNKED_READ setting, uses readAll.
		if (readHeaders) {
			readInChunks(reader, tn);
		} else if (selection.start.column == selection.end.column && selection.start.row == selection.end.row 
				|| !AppSettings.EXCEL_CHUNKED_READ.isEnabled()) {
			readAll(reader, tn);
		} else {
			readInChunks(reader, tn);
		}
		return ((SearchEngine) reader).search((FieldValue) null);
	}

	/**
	 * Makes one COM lookup and one property read per cell. Progress is rows done over total rows:
	 * for rows 3 to 7, finishing row 5 reports 2 of 5.
	 */
	public void readAll(TextTableParser reader, TaskNode tn) {
		final ArrayList<String> row = new ArrayList<String>();
		int y = selection.start.row;
		while(true) {
			if(y > selection.end.row) {
				break;
			}
			row.clear();
			int x = selection.start.column;
			while(true) {
				if(x > selection.end.column) {
					break;
				}
				final CellRef ref = new CellRef(x, y);
				final Dispatch cell = Dispatch.invoke(sheet, strings[0], Dispatch.Get, new Object[] {ref.toString()}, new int[1]).toDispatch();
				final String value = Dispatch.get(cell, strings[3]).toString();
				row.add(value);
				
				x++;
			}
			
			pushRow(reader, row, y);
			if (tn != null) tn.setProgressRatio(y - selection.start.row, selection.end.row - selection.start.row + 1);
			Errors.enforceNoStall();
			
			y++;
		}
	}

	/**
	 * Reads the selection in chunks of 5000 rows at a time.
	 */
	private void readInChunks(TextTableParser reader, TaskNode tn) throws Exception {
		final int rowsAtATime = 5000; 
		int rowsDone = 0;
		final int totalRows = selection.end.row + 1 - selection.start.row;
		int rowsRemaining = totalRows;
		// A separate range whose rows are moved for each chunk, so the selection field itself is
		// never changed.
		CellRange r = new CellRange(new CellRef(selection.start.column, selection.start.row), new CellRef(selection.end.column, selection.end.row));
		while (rowsRemaining > 0) {
			Errors.enforceNoStall();
			int rowsToDoNow = Math.min(rowsAtATime, rowsRemaining);
			// Example: 5001 rows would leave 1 row after a 5000-row chunk, so all 5001 are read at
			// once. With 10001 rows, the chunks are 5000 and then 5001.
			if ((rowsRemaining - rowsToDoNow) == 1) rowsToDoNow++; // never leave just 1 row remaining - do it now
			r.start.row = selection.start.row + rowsDone;
			r.end.row = r.start.row + rowsToDoNow - 1;
			Variant v = getRange(sheet, r);
			Errors.enforceNoStall();
			SafeArray array = v.toSafeArray();
			// Each COM Variant and SafeArray is removed from the COM thread's object table as soon
			// as it has been used, before the next chunk is fetched.
			ComThread.RemoveObject(v);
			Errors.enforceNoStall();
			// rowsDone is passed as an offset, so row numbers and progress continue across chunks
			// instead of restarting at each one.
			readArrayChunk(reader, tn, array, rowsDone, totalRows);
			ComThread.RemoveObject(array);
			rowsDone += rowsToDoNow;
			rowsRemaining -= rowsToDoNow;
		}
	}
	
	/**
	 * Read values out of specified Excel array
	 */
	private void readArray(TextTableParser reader, TaskNode tn, SafeArray array) {
		// Reads a whole array with a zero offset, using the upper bound of the first dimension as
		// the progress total.
		readArrayChunk(reader, tn, array, 0, array.getUBound(1));
	}
	
	/**
	 * Read values out of specified Excel array
	 */
	private void readArrayChunk(TextTableParser reader, TaskNode tn, SafeArray array, int rowsDone, int totalToDo) {
		// Determine what dimension our selection has
		int dim = array.getNumDim();
		// Only two-dimensional arrays are accepted. Any other dimension count throws, with the
		// count appended to the message.
		switch (dim) {
		case 2: // 2D
			int row1 = array.getLBound(1);
			int row2 = array.getUBound(1);
			int col1 = array.getLBound(2);
			int col2 = array.getUBound(2);
			ArrayList<String> row = new ArrayList<String>();
			for (int y = row1; y <= row2; y++) {
				// Once the parser reports its limit, the rest of this chunk's rows are skipped.
				if (reader.hasReachedLimit()) {
					break;
				}
				row.clear();
				for (int x = col1; x <= col2; x++) {
					Errors.enforceNoStall();
					Variant var = array.getVariant(y, x);
					// Each value is converted to string type before reading, so numbers and dates
					// arrive as text.
					var.changeType(Variant.VariantString);
					String sValue = var.toString();
					ComThread.RemoveObject(var);
					onCell(sValue);
					row.add(sValue);
				}
				// The row number handed on is the chunk offset plus the array's own row index y.
				pushRow(reader, row, rowsDone + y);
				if (tn != null) tn.setProgressRatio(rowsDone + y, totalToDo);
				Errors.enforceNoStall();
			}
			break;
		default:
			throw new RuntimeException(strings[4] + dim + ""); //$NON-NLS-1$
		}
	}
	
	private void pushRow(TextTableParser reader, ArrayList<String> row, int y) {
		// herc is true while the parser has header rows configured. It selects mergeHeaderCells or
		// mergeDataCells as the switch for merge filling.
		final boolean herc = reader.getHeaderRows() > 0;
		ArrayList<String> rrow;
		if (settings != null && (
				(herc && settings.mergeHeaderCells) 
				|| 
				(!herc && settings.mergeDataCells))) {
			// Allow vertically-merged cells to span multiple rows of data
			rrow = new ArrayList<String>(row.size());
			for(int i = 0; i < row.size(); i++) {
				String value = row.get(i);
				if (value == null || value.length() == 0) {
					// Only null or empty cells look up a merged area, at column i + 1 and row y.
					TextSpan area = ExcelAutomation.getMergedArea(sheet, i + 1, y);
					// For headers, merged text is used only on the area's first line. For data,
					// every row inside the area gets the text, so a vertically merged cell repeats
					// down the rows.
					if (area != null && (!herc || area.startLine == y)) {
						value = area.text;
					}
				}
				rrow.add(value);
			}
		} else {
			rrow = row; 
		}
		reader.addRow(rrow);
	}
	
	
	/**
	 * Called with each cell value read from an array chunk. Can be overridden.
	 */
	protected void onCell(String value) {
		// Do nothing
	}
	
	@Override
	public String describe() {
		return Messages.getMessage(strings[2]);
	}

	/**
	 * Looks up a range by the string form of prColRowSt and reads one property. If that throws, it
	 * reads another property. If both fail, it records the second error and rethrows it wrapped in
	 * a TaggedException.
	 */
	public static Variant getRange(Dispatch excelDispatch, Object prColRowSt) throws Exception {
		Variant vResult;
		Dispatch rDispatch;
		rDispatch = Dispatch.invoke(excelDispatch, strings[6], Dispatch.Get, new Object[] {prColRowSt.toString()}, new int[1]).toDispatch();
		try {
			vResult = Dispatch.get(rDispatch, strings[8]);
		} catch (Exception e) {
			// only the first failure is printed; then fall back to the other property
			if (!stackTraceLogged) { stackTraceLogged = true;
			    e.printStackTrace();
			}
			try {
				vResult = Dispatch.get(rDispatch, strings[7]);
			} catch (Exception e1) {
				ErrorInfo.record(e1);
				throw new TaggedException(Messages.getMessage(strings[5]), e1);
			}
		}
		return vResult;
	}

}
