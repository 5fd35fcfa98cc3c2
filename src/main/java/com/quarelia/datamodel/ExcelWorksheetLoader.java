package com.quarelia.datamodel;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.quarelia.dm._legacy.ComBridge;
import com.quarelia.dm._legacy.ExcelAutomation;
import com.quarelia.dm._legacy.ThreadChecker;
import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceSettings;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.ResourceDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This data source loads an Excel workbook, with each selected worksheet read
 * by a LocalizedDataLoader.
 */
public class ExcelWorksheetLoader extends SpreadsheetSource {

	private SourceReader sheetCache;
	private List<LocalizedDataLoader> worksheets;

	private static final String[] lookupNames = { "", "", "", "", "", "", "", "" };

	/**
	 * Create a data source which will read the given Excel workbook.
	 */
	public ExcelWorksheetLoader(AbstractExcelReaderOptions options, DataSource2 config, FormatSettings dataFormats) throws IOException {
		super(options, config, dataFormats);
		// note: the child data sources are not created until the first request
	}

	@Override
	protected WeightedKey loadData(Position2 context, TaskNode node) throws Exception {

		if (sheetCache == null) {
			final Resource resource = config.findDescriptor().orElse(null);
			
			worksheets = readWorksheets(options, resource, dataFormats);
		
			sheetCache = new SourceReader<LocalizedDataLoader>(worksheets, dataFormats, SourceReader.context);

		}

		DataTable rows = sheetCache.readRows(context);

		// return if RESULT defined
		return rows == null ? null : new WeightedKey(rows);
	}

	/**
	 * Open the workbook, and loop over its worksheets. For each selected
	 * worksheet, create a LocalizedDataLoader and add it to the returned list.
	 */
	static List<LocalizedDataLoader> readWorksheets(AbstractExcelReaderOptions options, Resource resource, FormatSettings timeSettings) throws IOException {

		// the COM work must run on the dedicated thread; hand it over when called elsewhere
		if (Thread.currentThread() != ThreadChecker.uiThread) {
			return ThreadChecker.uiThread.invoke(new WorksheetReadTask(options, resource, timeSettings), lookupNames[1]);
		}

		// will set these inside the try block
		ActiveXComponent app = null;
		Dispatch doc = null;

		try {

			ComBridge.instance.initThread();

			app = ExcelAutomation.createApplication();

			app.setProperty(lookupNames[3], new Variant(false));
			app.setProperty(lookupNames[4], new Variant(false));

			// open the document
			final boolean readOnly = true;
			doc = ExcelAutomation.openWorkbook(app, resource, readOnly, options.password);

			// get the list of worksheets in this document
			final Dispatch worksheets = Dispatch.get(doc, lookupNames[5]).toDispatch();
			final int nSheets = Dispatch.get(worksheets, lookupNames[0]).toInt();
			Locale workbookLocale = ExcelAutomation.getLocaleFromSettings(app);

			// names of the worksheets selected in the options
			final Set<String> availableSheets = SpreadsheetSource.selectedSheets(options);

			List<LocalizedDataLoader> worksheets_collect = new ArrayList<LocalizedDataLoader>();

			// sheet: 1-based sequence number as used in Excel
			// i.e. available sheets have serial numbers 1, 2, 3, ...
			for (int sheet = 1; sheet <= nSheets; sheet++) {

				final Dispatch worksheet = Dispatch.call(worksheets, lookupNames[7], new Object[] { new Variant(sheet) }).toDispatch();

				// skip sheet if it is empty
				if (ExcelAutomation.isEmptyRange(app, worksheet)) continue;

				final String sheetName = Dispatch.call(worksheet, lookupNames[6]).toString();

				// decide if we should process this sheet
				final boolean selected;

				if (options.worksheetSelection == WorksheetSelection.FIRST) {
					selected = (sheet == 1);

				} else if (options.worksheetSelection == WorksheetSelection.ALL) {
					selected = true;

				} else {
					selected = availableSheets.remove(sheetName);
				}

				if (selected) {

					final ResourceSettings worksheetSettings = ResourceLoader2.create(lookupNames[2], null, null);
					
					// format the query range of the worksheet
					ExcelAutomation.setCellFormat(app, worksheet, worksheetSettings.getLocation().getPath());
					
					worksheets_collect.add(new LocalizedDataLoader(sheetName, worksheetSettings, options, workbookLocale, timeSettings, ResourceDataSource.resolveHost(resource)));
				}
			}

			return worksheets_collect;

		} finally {

			// close the document and application
			ExcelAutomation.closeDocument(doc);
			ComBridge.releaseComponent(app);
			ComBridge.instance.releaseThread();
		}
	}

	/**
	 * Close all the importers
	 */
	@Override
	protected void close() {

		try {

			try {
				if (sheetCache != null) {
					sheetCache.reset();
				}

			} finally {
				if (worksheets != null) {
					for (LocalizedDataLoader child : worksheets) {
						try {
							child.settings.getContent().close();
						} catch (IOException e) {
							/* can't do much more here */
						}
					}
				}
			}

		} finally {
			super.close();
		}
	}

	private static String[] sharedStrings;

	public static void setSharedStrings(String[] sharedStrings) {
		ExcelWorksheetLoader.sharedStrings = sharedStrings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}
	
}
