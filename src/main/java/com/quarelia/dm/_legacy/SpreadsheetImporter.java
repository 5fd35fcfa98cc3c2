/*
 * Loads spreadsheet worksheets into a DataTable from SpreadsheetSettings and returns it wrapped in
 * a ContextBinding; the class is its own factory.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

public class SpreadsheetImporter implements Node3 {
	@Override
	public Node3 getFactory() {
		return this;
	}

	@Override
	public ContextBinding load(FieldValue fieldValue, TaskNode t, Component parent, FormatSettings format) throws Exception {
		SpreadsheetSettings childContext = (SpreadsheetSettings)fieldValue;

		// Progress reporting is optional: every use of t and tDataset is guarded for null, and the
		// dataset step starts only after the sheet list is settled.
		if (t!=null) t.startChild(Messages.format(strings[1],0.1f));

		// Connect to spreadsheet, get list of sheets, and create configs
		TaskNode tDataset = t!=null ? t.addChild(Messages.format(strings[0],0.9f)) : null;

		String spreadsheetKey = LegacyConverter.extractKey(childContext.spreadsheetKey);

		String[] sheetNameList;
		// With allWorksheets set, every sheet name is listed through LegacyConverter and the error
		// context is reset after the call; otherwise the configured worksheetNames are used.
		if (childContext.allWorksheets) {
			List<String> sheets = LegacyConverter.listWorksheets(childContext.connectionDetails, childContext.connectionResponse, spreadsheetKey);
			Errors.resetContext();

			sheetNameList = sheets.toArray(new String[0]);

		} else {
			sheetNameList = childContext.worksheetNames;
		}

		if (tDataset!=null) tDataset.start();

		DataTable table = LegacyConverter.createImport(t, childContext.connectionDetails, childContext.connectionResponse, spreadsheetKey, Arrays.asList(sheetNameList), childContext.createWorksheetField, childContext.worksheetFieldName, childContext.fileSource, format);
		// Records the settings as the table's source.
		table.setSource(fieldValue);
		
		return new ContextBinding(table);
	}
	
	private static final String[] strings = { "", "" };
}
