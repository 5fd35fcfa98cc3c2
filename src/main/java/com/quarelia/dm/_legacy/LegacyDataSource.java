package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.ArrayList;

/**
 * The loader of a spreadsheet file source ({@link ImpexSettings}): reads the workbook's worksheets through the
 * importer that suits the settings' method ({@link SpreadsheetImporter2#create}).
 */
public class LegacyDataSource implements Node3 {

	@Override
	public Node3 getFactory() {
		return this;
	}

	/** What the loader imported last, or null before it has loaded (see {@link #getImportSource()}). */
	private ImpexSource importSource;

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		importSource = new ImpexSource(source);
		final ImpexSettings impex = (ImpexSettings) source;
		final DataTable table = SpreadsheetImporter2.create(impex, null).load(impex, task, parent);
		table.setSource(source);
		return new ContextBinding(table);
	}

	/** The settings of the workbook that the loader read last, or null before it has loaded. */
	public ImpexSource getImportSource() {
		return importSource;
	}

	/** The engine that queries the source that the loader read last (none before it has loaded). */
	public ReportQueryEngine getQueryEngine() {
		return new ReportQueryEngine(importSource == null ? null : importSource.source);
	}

	/** The naming of the reports read through this loader. */
	public ReportNaming getNaming() {
		return new ReportNaming();
	}

	/** @return the names of the worksheets of the given workbook */
	public static ArrayList<String> readSheets(ImpexSettings impex, TaskNode task) throws Exception {
		return SpreadsheetImporter2.create(impex, null).findNames(impex, task);
	}
}
