package com.quarelia.datamodel;

import com.quarelia.util.DataException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a workbook (either spreadsheet format, opened with its password where one is given) into a
 * {@link RecordSource}: each sheet by its name, then its rows as the texts of their cells, until the
 * source wants no more.
 */
final class ResetListener {

	private ResetListener() {
	}

	/** Reads the workbook file into the source. */
	static void register(final Resource file, final String password, final RecordSource sink) throws IOException, DataException {
		resetFromResource(file, password, sink);
	}

	/** Reads the workbook file into the source. */
	static void resetFromResource(final Resource resource, final String password, final RecordSource sink) throws IOException, DataException {
		try (InputStream in = resource.openStream()) {
			resetFromStream(in, password, sink);
		}
	}

	/** Reads the workbook in the stream into the source; the caller closes the stream. */
	static void resetFromStream(final InputStream in, final String password, final RecordSource sink) throws IOException, DataException {
		final Workbook workbook;
		try {
			workbook = WorkbookFactory.create(in, password);
		} catch (IOException | RuntimeException e) {
			throw new DataException(e.getMessage());
		}
		try {
			final FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			final DataFormatter formatter = new DataFormatter(sink.getFormatter().locale);
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				final Sheet sheet = workbook.getSheetAt(i);
				if (!sink.selectName(sheet.getSheetName())) {
					continue;
				}
				for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
					final Row row = sheet.getRow(r);
					final List<String> cells = new ArrayList<>();
					if (row != null) {
						for (int c = 0; c < row.getLastCellNum(); c++) {
							final Cell cell = row.getCell(c);
							cells.add(cell == null ? null : formatter.formatCellValue(cell, evaluator));
						}
					}
					if (!sink.fetchRows(cells)) {
						break;
					}
				}
			}
		} catch (SheetSelectionException stop) {
			// the source wants no further sheet
		} finally {
			sink.clear();
			workbook.close();
		}
	}
}
