package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataLoaderFactory;
import com.quarelia.FieldValue;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * The loader of a spreadsheet file source ({@link HandlerFactory}): the file is read as a workbook with the spreadsheet
 * settings of its location ({@link ImpexSettings}), through {@link LegacyDataSource}.
 */
class SpreadsheetLoaderFactory implements DataLoaderFactory {

	@Override
	public Node3 getFactory() {
		return this;
	}

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		final ImpexSettings impex = source instanceof ImpexSettings ? (ImpexSettings) source
				: new ImpexSettings(((FileDataSource) source).getLocation());
		return new LegacyDataSource().load(impex, task, parent, settings);
	}
}
