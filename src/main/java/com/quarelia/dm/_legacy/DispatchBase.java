package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.quarelia.DataTable;
import com.quarelia.WrappedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The base of the readers of a sheet of a workbook open in Excel ({@link DispatchLoader}): the Excel application and
 * its workbooks, the format settings of the values read, and {@link #openReader} that reads the sheet's used range
 * through the reader the subclass makes.
 */
abstract class DispatchBase {

	protected final FormatSettings settings;
	protected ActiveXComponent application;
	protected Dispatch workbooks;

	DispatchBase(FormatSettings settings) {
		this.settings = settings;
	}

	/** The reader of the given range of the sheet. */
	protected abstract ExcelRangeReader createReader(ImpexSettings config, Dispatch sheet, CellRange subset);

	/** The read of the used range of the sheet. */
	protected final SheetRead openReader(ImpexSettings config, Dispatch sheet) {
		return new SheetRead(createReader(config, sheet, ExcelAutomation.getUsedRange(application, sheet)));
	}

	/** One read of a sheet: the table its reader makes; a failure of the reader is wrapped. */
	static final class SheetRead {
		private final ExcelRangeReader reader;

		SheetRead(ExcelRangeReader reader) {
			this.reader = reader;
		}

		DataTable read(TaskNode node) throws WrappedException {
			try {
				return reader.create(node);
			} catch (Exception e) {
				throw new WrappedException(e);
			}
		}
	}
}
