package com.quarelia;

import com.quarelia.dm._legacy.CsvExporter;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * A legacy file publisher: the source of the data file it writes and where it writes it.
 */
public class LegacyFile extends ExportTask<FileDataModel, LegacyFile, FileTargetPanel> {
	public FileDataSource fileSource;
	public LocationOptions target;

	@Override
	public FileDataModel getModel() {
		return FileDataModel.INSTANCE;
	}

	/** The file that the publisher writes: its target's file, null where the target names none. */
	@Override
	public Resource getResource() {
		return target instanceof FileTarget ? ((FileTarget) target).getTargetResource() : null;
	}

	/** Nothing to prepare: the source and the target are taken as set. */
	@Override
	public void applyOptions(boolean prepareOnly) {
	}

	/** Writes the table as delimited text to the target's file. */
	@Override
	protected void runAction(TaskNode task, DataTable2 dataTable, ResourceHandle resource) throws Exception {
		final Resource file = getResource();
		if (file == null) {
			throw new java.io.FileNotFoundException(String.valueOf(target));
		}
		file.write(CsvExporter.toCsv(dataTable, task));
	}
}
