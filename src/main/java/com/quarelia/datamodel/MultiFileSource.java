/*
 * Buffers the rows of each worksheet or table into its own LabeledReader and later presents the
 * finished files as one row source. loadRows appends rows to the current file and creates it on
 * the first call after a selection starts. onSelectionCleared flushes that file and moves it to
 * completedFiles. query builds a SourceReader from completedFiles on its first call and caches it,
 * so files completed after that call are not read. closeFiles resets the open and completed files.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.FormatSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the rows of each worksheet or table to its own file and reads the
 * completed files back as a single source.
 */
class MultiFileSource extends ExcelRecordSource {
	
	MultiFileSource(AbstractExcelReaderOptions options, TaskQueue workspace,  FormatSettings formatter, String sourceName) {
		super(options, formatter);
		this.workspace = workspace;
		this.sourceName = sourceName;
	}
	
	private final TaskQueue workspace;
	private final String sourceName;
	private LabeledReader currentFile = null;
	private final ArrayList<LabeledReader> completedFiles = new ArrayList<LabeledReader>();
	
	/**
	 * Reports success even on failure: an IOException while opening or writing is logged, not
	 * thrown, and those rows are not stored.
	 */
	@Override protected boolean loadRows(String sheetOrTableName, List<String> rows) throws SheetSelectionException {
		try {
			// open the file on first use:
			if (currentFile == null) {
				// The file takes the name passed on this first call; later calls go to the same
				// file until the selection is cleared, whatever name they pass.
				currentFile = new LabeledReader(sheetOrTableName,workspace);
			}
			currentFile.writeValues(rows);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		return true;
	}

	@Override protected void onSelectionCleared(String sheetOrTableName) {		
		// when a worksheet is finished, close the current file:
		try {		
			// currentFile is cleared below even if flushing threw, so the next sheet opens a fresh
			// file; a file whose flush failed is never added to completedFiles.
			if (currentFile != null) {
				currentFile.flushPending();

				completedFiles.add(currentFile);
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		currentFile = null;
	}
	private SourceReader dataSet;

	DataTable query(Position2 context) throws Exception {
		int mode = SheetSelectionException.getMode();
		// Built once and cached, so every later call reads from the same SourceReader.
		if (dataSet == null) {
			//This is the first call do the work to obtain this data source
			List<SegmentSource> dataSets = new ArrayList<SegmentSource>();
			for (Iterator<LabeledReader> pages = completedFiles.iterator(); pages.hasNext();) {


				LabeledReader page = pages.next();

				ResultLoader keyVals =
						new ResultLoader(options.tableDataOptions,
								page,options.autoDetect,formatter,sourceName);
				List<ConstantColumn> extraFields = null;

				// When enabled, each segment gets one extra constant string column, named by
				// worksheetSourceFieldName, holding the file's label so rows can be traced to
				// their sheet.
				if (options.shouldShowSourceField()) { 
					extraFields = Collections.singletonList(new ConstantColumn(
							new FieldMeta(options.worksheetSourceFieldName, DataType2.STRING, ExtendedMetaUtils
									.ofSource(sourceName)), page.label));
				}

				dataSets.add(new SegmentSource(keyVals,
						extraFields));
				if (mode == 0) {
					break;
				}
			}
			dataSet = new SourceReader<>(dataSets, formatter, SourceReader.context);
		}

		return dataSet.readRows(context);
	}

	void closeFiles() {
		int state = SheetSelectionException.getState();
		if (currentFile != null) {
			currentFile.reset();
		}
		for (LabeledReader page : completedFiles) {
			page.reset();
			if (state != 0) {
				break;
			}
		}
	}

}
