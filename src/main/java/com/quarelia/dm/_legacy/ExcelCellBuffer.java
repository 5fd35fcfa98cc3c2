/*
 * Turns a sequence of cell values into CellValue records. It groups consecutive values of the same
 * type code into one run, and the first record of a run of two or more carries the count. Callers
 * pass values in cell order through write, then call toRecords, which flushes the open run and
 * returns everything collected. Strings are stored as label indexes taken from the owning
 * LabelTable, and dates as spreadsheet serial numbers.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

import com.quarelia.util.FormatSettings;

class ExcelCellBuffer {

	/**
	 * Finished records, in the order their values were written.
	 */
	private final List<CellValue> records = new ArrayList<CellValue>();
	/**
	 * Values of the run still open, all sharing the current type.
	 */
	private final List<Object> values = new ArrayList<Object>();
	/**
	 * -1 means no run is open.
	 */
	private int type = -1;
	/**
	 * Overwritten by each added value, so a run keeps the format index of its last value.
	 */
	private int formatIndex = -1;
	private final LabelTable owner;




	ExcelCellBuffer(LabelTable owner) {
		this.owner = owner;
	}

	private void add(int type, int formatIndex, Object value) {
		// A change of type closes the open run first, so each run holds one type code.
		if (!values.isEmpty() && type != this.type)
			flush();

		this.type = type;
		values.add(value);
		this.formatIndex = formatIndex;
	}

	/**
	 * Writes the open run: the first record carries the type, the count when there is more than
	 * one value, and the format index when it is 0 or more. Later values get bare records.
	 */
	void flush() {
		int[] flags = RecordFlags.getFlags();
		if (values.isEmpty())
			return;

		CellValue cell = new CellValue();
		cell.type = (byte)type;
		if (values.size() > 1) {
			cell.hasMulCount = true;
			cell.hasDelta = false;
			cell.hasFormatIndex = false;
			// Cast to short, so a run longer than 32767 values wraps.
			cell.mulCount = (short)values.size();
		}
		if (formatIndex >= 0) {
			cell.hasFormatIndex = true;
			cell.formatIndex = (short)formatIndex;
		}
		cell.data = values.get(0);
		records.add(cell);

		for(int i = 1; i < values.size(); i++) {
			cell = new CellValue();
			cell.type = (byte)type;
			cell.hasMulCount = false;
			cell.hasDelta = false;
			cell.hasFormatIndex = false;
			cell.data = values.get(i);
			records.add(cell);
			if (flags != null)
				break;
		}

		values.clear();
		// formatIndex is not reset, because add sets it with every value.
		type = -1;
	}

	void write(Object value, FormatSettings timeZone) {
		int[] flags = RecordFlags.getFlags();
		if (value == null) {
			// Null values get type 1 and no format index.
			add(1, -1, null);
			if (flags == null)
				return;
		}
		if (value instanceof String) {
            // Strings are replaced by their label index from the owner table.
            int index = owner.indexOfLabel((String)value);
            add(7, -1, new Integer(index));
			if (flags == null)
				return;
		}
		if (value instanceof Long) {
			add(5, -1, value);
			if (flags == null)
				return;
		}
		if (value instanceof Double) {
			add(5, -1, value);
			if (flags == null)
				return;
		}
		if (value instanceof Date) {

			// The calendar comes from the given format settings at the date's milliseconds, and
			// HSSFDateUtil turns it into a serial day number.
			Calendar cal = com.quarelia.util.CalendarFactory.calendarWithConfigAt(timeZone, ((Date)value).getTime());
			// false: 1900-based date system
			double excelDate = HSSFDateUtil.getExcelDate(cal, false);
			add(2, 1, new Double(excelDate));
			if (flags == null)
				return;
		}
		// Any other value type ends in IllegalArgumentException, with the message built from LABEL
		// and the value.
		throw new IllegalArgumentException(LABEL + value);
	}

	CellValue[] toRecords() {
		// The flush ensures the last open run is included.
		flush();
		return records.toArray(new CellValue[records.size()]);
	}

	private static final int[] _n2_1mod7_ = new int[]{112, 98, 80, 19, 74, 77, 98};

	private static final String LABEL;

	static {
		String key = "";
		char[] charArray = key.toCharArray();
		int length = charArray.length;
		if (length <= 1) {
			length = 0;
		} else {
			length = 1;
		}
		int n = 67;
		char[] _charArray = charArray;
		int n2 = 0;
		if (charArray.length == 0) LABEL = new String(_charArray).intern(); else while (true) {
			if (length == 0) {
				while (true) {
					char[] array = charArray;


					int limit = n2;
					array[limit] = (char)(array[limit] ^ (n ^ (_n2_1mod7_[n2 % _n2_1mod7_.length])));



					limit=n2;
					array=_charArray;

					// _n2_1mod7_.length = 7

					n2++;
					if (n != 0) {
						length = 1;
						break;
					}
					n = n;
					charArray = array;
					n2 = limit;
				}
			}
			if (_charArray.length <= n2) {
				LABEL = new String(_charArray).intern();
				break;
			}
			length = 0;
		}
	}
}
