package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * Takes the rows of a workbook sheet by sheet, as a reader walks them: {@link #selectName} opens a
 * sheet, {@link #fetchRows} hands on its rows one by one, {@link #clear} ends the reading.
 */
interface RecordSource {

	/** Opens the sheet of that name; false where its rows are not wanted. */
	boolean selectName(String name) throws SheetSelectionException;

	/** Takes the cells of one row of the open sheet; false where no more rows are wanted. */
	boolean fetchRows(List<String> cellValues) throws SheetSelectionException;

	/** Ends the sheet being read. */
	void clear();

	/** The settings (locale and formats) that the cell values are read with. */
	FormatSettings getFormatter();
}
