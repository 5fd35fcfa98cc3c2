/*
 * Opens a workbook in prepare, offers its sheet names, excludes sheets that look empty, and wraps
 * each requested sheet in a SheetSource; cleanup drops the workbook.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSource3;
import com.quarelia.util.Config;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Builds {@link DataSource3} instances from the sheets of an Excel workbook.
 *
 */
public class ExcelWorkbookSource extends SpreadsheetImporter2 {
	
	/**
	 * Set by prepare and cleared by cleanup; the name, exclusion and source methods dereference
	 * it, so they must run in between.
	 */
	private Workbook workbook;
	
	public ExcelWorkbookSource(final Config config) {
		super(config);
	}

    @Override
	protected boolean isEnabled() {
    	return false;
    }
	
	@Override
	protected void prepare(final TaskNode task, final ImpexSettings ts) throws Exception {
		// Open workbook
		workbook = ExcelUtil.openWorkbook(task, ts.getResource().resolve((TaskNode)null), ts.password); 
	}
	
	@Override
	protected void cleanup() {
		this.workbook = null;		
	}
    
	@Override
	protected String[] allNames() {
		return ExcelUtil.getSheetNames(workbook);
	}
    
	@Override
	protected boolean isExcluded(final String name) {
        final Sheet sheet = workbook.getSheet(name);
        // Excluded only when row 0 is absent and the last row index is 0, so a sheet whose only
        // data is in row 0 is kept.
        return ( sheet.getRow(0) == null && sheet.getLastRowNum() == 0 );
	}
    
    @Override
	protected List<DataSource3> buildSources(final ImpexSettings ts, final List<String> names) {
		final List<DataSource3> sources = new ArrayList<DataSource3>();
		for (final String sheetName : names) {
			final Sheet sheet = workbook.getSheet(sheetName);
			sources.add( new SheetSource(ts, sheet, this.config) );
		}
		return sources;		
	}

}
