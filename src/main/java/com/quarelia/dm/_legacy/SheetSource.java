/*
 * Reads one worksheet into a table by turning each row into a list of cell texts and handing them
 * to a parser. The parser takes the current format settings and the import settings, which decide
 * skipped rows, header rows and type recognition. Formula cells are evaluated to text. Where
 * merging is on, every cell of a merged region gets the region's text.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSource3;
import com.quarelia.DataTable;
import com.quarelia.TextTableParser;
import com.quarelia.util.Config;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * One worksheet of a workbook opened by {@link ExcelWorkbookSource}, read as a table: the texts of its cells go
 * through a {@link TextTableParser} with the import settings (rows to skip, header rows, type recognition).
 */
public class SheetSource implements DataSource3 {

	private final ImpexSettings settings;
	private final Sheet sheet;
	final Config config;

	public SheetSource(final ImpexSettings settings, final Sheet sheet, final Config config) {
		this.settings = settings;
		this.sheet = sheet;
		this.config = config;
	}

	@Override
	public String getLabel() {
		return sheet.getSheetName();
	}

	@Override
	public DataTable load(final TaskNode task) {
		final FormatSettings format = FormatSettings.current();
		final TextTableParser parser = new TextTableParser(format);
		parser.setOptions(settings);
		final Locale locale = parser.getLocale();
		final FormulaEvaluator evaluator = sheet.getWorkbook().getCreationHelper().createFormulaEvaluator();
		// Merged regions are looked up only when a merge option is on; otherwise the empty map
		// means no cell is treated as merged.
		final Map<IntPair, MergedRegion> merged = settings.mergeHeaderCells || settings.mergeDataCells
				? ExcelUtil.getMergedRegions(sheet, evaluator, locale)
				: Collections.<IntPair, MergedRegion>emptyMap();
		// With 2 rows skipped and 1 header row, headerEnd is 3, so rows 0 to 2 follow the header
		// merge setting and later rows the data one.
		final int headerEnd = settings.skipFirstRowsCount + parser.getHeaderRows();
		final int lastRow = sheet.getLastRowNum();
		for (int r = 0; r <= lastRow && !parser.hasReachedLimit(); r++) {
			final boolean header = r < headerEnd;
			final boolean mergeCells = header ? settings.mergeHeaderCells : settings.mergeDataCells;
			final Row row = sheet.getRow(r);
			// POI gives -1 for a row with no cells, hence the max; a missing row still adds an
			// empty list, so later rows keep their positions.
			final int cellCount = row == null ? 0 : Math.max(row.getLastCellNum(), 0);
			final List<String> texts = new ArrayList<String>(cellCount);
			for (int c = 0; c < cellCount; c++) {
				// The key is the column first, then the row.
				final MergedRegion region = mergeCells ? merged.get(new IntPair(c, r)) : null;
				if (region != null) {
					texts.add(region.text);
					continue;
				}
				final Cell cell = row.getCell(c);
				texts.add(cell == null ? null : ExcelUtil.getCellText(cell, evaluator, locale));
			}
			parser.addRow(texts);
		}
		return parser.search(null);
	}
}
