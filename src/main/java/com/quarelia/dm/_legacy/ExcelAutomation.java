package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;
import com.quarelia.SeeAlso;
import com.quarelia.Settings3;
import com.quarelia.bean.Bean;
import com.quarelia.util.Exu;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.Locales;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

public class ExcelAutomation {

	public static final String EMPTY_TEXT = "";
	
	public static final String EMPTY_LABEL = "";

	public static final int FORMAT_9 = 9;
	public static final int FORMAT_10 = 10;
	public static final int FORMAT_11 = 11;
	public static final int FORMAT_12 = 12;
	public static final int FORMAT_14 = 14;
	public static final int FORMAT_15 = 15;

	private static final String[] ts;

	// Decodes the packed string table: each entry is a length character followed by that many encoded characters.
	static {
		String[] table = new String[54];
		int[] mask = { 117, 5, 22, 71, 105, 26, 107 };
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int key = 68;
		int pos = -1;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0003';
			key = 27;
			pos = -1;
		}
		ts = table;
	}

	//
	// Excel library methods.
	//

	public static ActiveXComponent createApplication() {
		String startMsg = ts[46];
		String mode = Settings3.launchMode.getValue();
		if (Exu._equal(mode, Settings3.LAUNCH_MODE_1))
			startMsg += ts[45];
		else if (Exu._equal(mode, Settings3.LAUNCH_MODE_2))
			startMsg += ts[7];
		else if (Exu._equal(mode, Settings3.LAUNCH_MODE_3))
			startMsg += ts[22];
		else if (Exu._equal(mode, Settings3.LAUNCH_MODE_4))
			startMsg += ts[9];
		else if (Exu._equal(mode, Settings3.LAUNCH_MODE_5))
			startMsg += ts[10];
		else if (Exu._equal(mode, Settings3.LAUNCH_MODE_6))
			startMsg += ts[23];
		return ComBridge.instance.createComponent(startMsg);
	}

	public static Dispatch getActiveWorkbook(ActiveXComponent excel) {
		return Dispatch.get(excel.getProperty(ts[16]).toDispatch(), ts[20]).toDispatch();
	}

	public static Dispatch openWorkbook(ActiveXComponent excel, Resource fileResource, boolean isReadOnly, String password) {
		Dispatch books = excel.getProperty(ts[37]).toDispatch();
		Variant missing = new Variant();
		missing.putNoParam();
		Dispatch workbook = Dispatch.call(books, ts[39],
				new Object[] { new Variant(fileResource.getFilePath()), new Variant(0), new Variant(isReadOnly), missing, new Variant(password) }
		).toDispatch();
		return workbook;
	}
	
	public static void closeWorkbook(Dispatch workbook, Resource resource) {
		if (!ExcelLimits.current.isPermitted(null))
			Dispatch.call(workbook, ts[43], new Object[] { new Variant(resource.getFilePath()) });
		else if (resource.matchesAny(new String[] { ts[52] }))
			Dispatch.call(workbook, ts[43], new Object[] { new Variant(resource.getFilePath()), new Variant(56) });
		else if (resource.matchesAny(new String[] { ts[3] }))
			Dispatch.call(workbook, ts[43], new Object[] { new Variant(resource.getFilePath()), new Variant(52) });
		else if (resource.matchesAny(new String[] { ts[28] }))
			Dispatch.call(workbook, ts[43], new Object[] { new Variant(resource.getFilePath()), new Variant(50) });
		else
			Dispatch.call(workbook, ts[43], new Object[] { new Variant(resource.getFilePath()) });
	}

	public static void closeDocument(Dispatch spreadsheet) {
		if (spreadsheet == null) return;
		try {
			Dispatch.call(spreadsheet, ts[27], new Object[] { new Variant(false) });
		}
		catch (Exception ignored) {
		}
	}

	public static String[] getSheetNames(Dispatch workbook) {
		Dispatch sheets = Dispatch.get(workbook, ts[19]).toDispatch();
		String[] names = new String[Dispatch.get(sheets, ts[33]).toInt()];
		for (int i = 1; i <= names.length; i++) {
			Dispatch sheet = Dispatch.call(sheets, ts[18], new Object[] { new Variant(i) }).toDispatch();
			names[i-1] = Dispatch.call(sheet, ts[2]).toString();
		}
		return names;
	}
	
	public static Dispatch findSheet(Dispatch workbook, String sheetName) {
		Dispatch sheets = Dispatch.get(workbook, ts[34]).toDispatch();
		int count = Dispatch.get(sheets, ts[33]).toInt();
		for (int i = 1; i <= count; i++) {
			Dispatch sheet = Dispatch.call(sheets, ts[40], new Object[] { new Variant(i) }).toDispatch();
			String excelSheetName = Dispatch.call(sheet, ts[49]).toString();
			if (Exu._equalIgnoreCase(excelSheetName, sheetName))
				return sheet;
		}
		return null;
	}

	public static CellRef createAddress(int row, int column) {
		return new CellRef(row, column);
	}

	public static void writeValues(Dispatch sheet, int row, int column, String formulaOrValue, String[] values) {
		SafeArray array = toSafeArray(values);
		CellRef cell1 = new CellRef(row, column);
		CellRef cell2 = new CellRef(row, column+values.length-1);
		CellRange range = new CellRange(cell1, cell2);
		Class<?> stringType = formulaOrValue == ts[1] ? TypeTokens.STRING : null;
		putArrayNamed(sheet, range, formulaOrValue, array, null, stringType, null, null);
	}

	public static void writeString(Dispatch sheet, int row, int column, String value) {
		putValue(sheet, new CellRef(row, 1), value, value, TypeTokens.STRING, null, null);
	}

	/**
	 * Gives the cell a value, including formatting support.
	 * 
	 * @param sheet sheet
	 * @param cellRef         row/column
	 * @param value value object
	 * @param excelObject description used in the error message on failure, or null
	 * @param classType type to map the source value to, or null
	 * @param numberFormat must be non-null for number formatting to be applied, or null
	 * @param valueForFormatting  number format to apply to numeric cells, or null
	 */
	public static void putValue(Dispatch sheet, CellRef cellRef, Object value, String excelObject, Class<?> classType, String numberFormat, String valueForFormatting) {
		putValueNamed(sheet, cellRef, ts[1], value, excelObject, classType, numberFormat, valueForFormatting);
	}

	public static void putArray(Dispatch sheet, CellRange range, SafeArray array, String excelObject, Class<?> classType, String numberFormat, String valueForFormatting) {
		putArrayNamed(sheet, range, ts[29], array, excelObject, classType, numberFormat, valueForFormatting);
	}

	public static void putValueNamed(Dispatch sheet, CellRef cellRef, String buggyName, Object value, String excelObject, Class<?> classType, String numberFormat, String valueForFormatting) {
		putProperty(sheet, cellRef, buggyName, value, excelObject, classType, numberFormat, valueForFormatting);
	}

	public static void putArrayNamed(Dispatch sheet, CellRange range, String buggyName, SafeArray array, String excelObject, Class<?> classType, String numberFormat, String valueForFormatting) {
		putProperty(sheet, range, buggyName, array, excelObject, classType, numberFormat, valueForFormatting);
	}

	private static void putProperty(Dispatch sheet, Object address, String buggyName, Object value, String excelObject, Class<?> classType, String numberFormat, String valueForFormatting) {
		Dispatch range = Dispatch.invoke(sheet, ts[44], Dispatch.Get, new Object[]{address.toString()}, new int[1]).toDispatch();
		try {
			try {
				// If we are meant to be formatting the cell as text, do it before setting any values in it.
				if (classType == TypeTokens.STRING)
					Dispatch.put(range, ts[5], "");
				// For numeric cells, apply the formatting value before setting any values in it.
				else if (classType == TypeTokens.DOUBLE && numberFormat != null && valueForFormatting != null)
					Dispatch.put(range, ts[14], valueForFormatting);
				// Set the value in the cell.
				Dispatch.put(range, buggyName, value);
			}
			catch (Exception exception) {
				throw new RuntimeException(ts[24]+address+ts[47]+buggyName+ts[42]+excelObject, exception);
			}
		}
		catch (Throwable throwable) {
			if (range != null)
				range.safeRelease();
			throw throwable;
		}
		if (range != null)
			range.safeRelease();
		ComThread.RemoveObject(range);
	}
	
	/**
	 * Returns the used range of the sheet; this starts from the default cell, rather than the actual start of the data, if any.
	 */
	public static CellRange getUsedRange(ActiveXComponent excel, Dispatch sheet) {
		CellRef start = CellRef.DEFAULT;
		CellRef end = getLastCell(excel, sheet);
		if (end == null)
			return null;
		return new CellRange(start, end);
	}
	
	/**
	 * Returns the last cell that is not empty, or null if the sheet has no data.
	 */
	public static CellRef getLastCell(ActiveXComponent excel, Dispatch sheet) {
		Dispatch app = excel.getProperty(ts[53]).toDispatch();
		Variant sheetVar = Dispatch.get(sheet, ts[6]);
		Dispatch columnLimits = Dispatch.call(sheet, ts[21], new Object[] { new Variant(CellRef.DEFAULT.toString()), new Variant(CellRef.DEFAULT.toString()) }).toDispatch();

		if (Dispatch.call(app, ts[51], new Object[] { sheetVar }).toInt() <= 0)
			return null;
		Variant vRow = Dispatch.call(sheetVar.toDispatch(), ts[38], new Object[] { new Variant(""), columnLimits, new Variant(-4163), new Variant(1), new Variant(1), new Variant(2) });
		if (vRow.isNull())
			return null;
		int row = Dispatch.call(vRow.toDispatch(), ts[12]).toInt();

		Variant vColumn = Dispatch.call(sheetVar.toDispatch(), ts[8], new Object[] { new Variant(""), columnLimits, new Variant(-4163), new Variant(1), new Variant(2), new Variant(2) });
		if (vColumn.isNull())
			return null;
		int column = Dispatch.call(vColumn.toDispatch(), ts[35]).toInt();

		// Constrain the result to the sheet limits.
		if (column > ExcelLimits.current.maxColumns(false))
			column = ExcelLimits.current.maxColumns(false);
		if (row > ExcelLimits.current.maxRows(false))
			row = ExcelLimits.current.maxRows(false);
		return new CellRef(column, row);
	}

	public static SafeArray toSafeArray(CellValueFormatter valueFormatter, int rowValue, int columnValue, int columns) {
		SafeArray array = new SafeArray(Variant.VariantVariant, columns, 1);
		Variant cell = new Variant();
		for(int j = 0; j < columns; j++) {
			String value = valueFormatter.getCellText(rowValue, j + columnValue);
			cell.putString(value == null ? EMPTY_TEXT : value);
			array.setVariant(j, 0, cell);
		}
		return array;
	}

	public static SafeArray toSafeArray(String[] values) {
		SafeArray array = new SafeArray(Variant.VariantVariant, values.length, 1);
		Variant cell = new Variant();
		for(int j = 0; j < values.length; j++) {
			cell.putString(values[j] == null ? EMPTY_TEXT : values[j]);
			array.setVariant(j, 0, cell);
		}
		return array;
	}

	public static Dispatch getCell(Dispatch sheet, int row, int column) {
		String cellAddress = new CellRef(row, column).toString();
		return Dispatch.invoke(sheet, ts[21], Dispatch.Get, new Object[] {cellAddress}, new int[1]).toDispatch();
	}

	/**
	 * Returns the details of area of merged cells around the given point, or null if no such area exists.
	 */
	public static TextSpan getMergedArea(Dispatch sheet, int rowValue, int columnValue) {
		Dispatch cell = ExcelAutomation.getCell(sheet, rowValue, columnValue);
		Dispatch mergeArea = Dispatch.get(cell, ts[25]).toDispatch();
		int areaCount = Dispatch.get(mergeArea, ts[32]).toInt();
		if (areaCount <= 1) return null;
		String areaAddress = Dispatch.get(Dispatch.invoke(mergeArea, ts[41], Dispatch.Get, new Object[] {""}, new int[1]).toDispatch(), ts[26]).toString();
		int firstRow = Dispatch.call(mergeArea, ts[30]).toInt();
		int firstColumn = Dispatch.call(mergeArea, ts[36]).toInt();
		Dispatch mergeAreaRange = Dispatch.call(mergeArea, ts[0]).toDispatch();
		int mergedRows = Dispatch.get(Dispatch.call(mergeArea, ts[31]).toDispatch(), ts[33]).toInt();
		int mergedColumns = Dispatch.get(mergeAreaRange, ts[33]).toInt();
		return new TextSpan(firstRow, firstColumn, firstRow + mergedRows, firstColumn + mergedColumns, areaAddress);
	}

	/**
	 * <p>Returns the Locale which reflects the numeric format used by Excel.
	 * 
	 * <p>The method here is to assemble a list of Locales that are plausible
	 * then choose the one which correctly reflects the decimal and grouping
	 * separators used by Excel; if none matches, the default locale is returned.
	 * 
	 * <p>Note we relax the non-break space vs space distinction.
	 */
	@SeeAlso("com.quarelia.util.regional.Locales._system()")
	public static Locale getLocaleFromSettings(ActiveXComponent excel) {

		Locale success = Locales.current();

		String decimalSeparator = Dispatch.call(excel, ts[13], 3).toString();
		String thousandsSeparator = Dispatch.call(excel, ts[11], 4).toString();
		
		if (decimalSeparator.length() != 1 || thousandsSeparator.length() != 1)
			return success;
			
		char _dec = normalizeSpace(decimalSeparator.charAt(0));
		char _thou = normalizeSpace(thousandsSeparator.charAt(0));
		
		LinkedHashSet<Locale> locales = new LinkedHashSet<Locale>();
		locales.add(success);
		locales.add(Locales.systemLocale());
		locales.add(Locale.UK);
		locales.add(Locale.US);
		locales.add(new Locale(ts[48], ts[50], ""));
		locales.add(Locale.FRANCE);
		locales.add(Locale.GERMANY);
		locales.add(Locale.ITALY);
		locales.addAll(Arrays.asList(LocaleNames.getAvailableLocales()));

		for (Locale locale : locales) {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
			char dec2 = normalizeSpace(symbols.getDecimalSeparator());
			char group2 = normalizeSpace(symbols.getGroupingSeparator());
			if (dec2 == _dec && group2 == _thou) {
				success = locale;
				break;
			}
		}

		return success;
	}

	private static char normalizeSpace(char nb) {
		if (nb == '\u00A0') return ' ';
		return nb;
	}

	public static int getRowCount(Dispatch sheet) {
		Variant sheetVar = Dispatch.get(sheet, ts[41]);
		Dispatch columnLimits = Dispatch.call(sheet, ts[21], new Object[] { new Variant(CellRef.DEFAULT.toString()), new Variant(CellRef.DEFAULT.toString()) }).toDispatch();
		Dispatch range1 = Dispatch.call(sheetVar.toDispatch(), ts[8], new Object[] { new Variant(""), columnLimits, new Variant(-4163), new Variant(1), new Variant(1), new Variant(2) }).toDispatch();
		Dispatch range2 = Dispatch.call(sheetVar.toDispatch(), ts[8], new Object[] { new Variant(""), range1, new Variant(-4163), new Variant(1), new Variant(1), new Variant(1) }).toDispatch();
		int rowCount = Dispatch.get(range2, ts[36]).toInt();
		// Reset the COM path while no registry instance is available.
		if (Bean.getRegistryInstance() == null)
			ComBridge.setComPath("");
		return rowCount;
	}

	public static void setCellFormat(ActiveXComponent excel, Dispatch sheet, String numberFormat) {
		CellRange usedRange = getUsedRange(excel, sheet);
		Dispatch rangeDispatch = Dispatch.call(sheet, ts[21], new Object[] { new Variant(usedRange.toString()) }).toDispatch();
		Dispatch interior = Dispatch.get(rangeDispatch, ts[4]).toDispatch();
		Dispatch.put(interior, ts[17], 7);
		Dispatch.call(sheet, ts[15], new Object[] { new Variant(numberFormat), new Variant(42) });
	}

	public static boolean isEmptyRange(ActiveXComponent excel, Dispatch sheet) {
		CellRef cell = getLastCell(excel, sheet);
		return cell == null;
	}

}
