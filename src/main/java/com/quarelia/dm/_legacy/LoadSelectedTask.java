package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.ResultTask;
import com.quarelia.util.TaskNode;

import java.util.List;

/** Loads the chosen worksheets through the importer on the thread that the importer needs (its COM thread). */
class LoadSelectedTask extends ResultTask<DataTable> {

	final SpreadsheetImporter2 importer;
	final TaskNode owner;
	final ImpexSettings settings;
	final List<String> names;

	LoadSelectedTask(SpreadsheetImporter2 importer, TaskNode owner, ImpexSettings settings, List<String> names) {
		this.importer = importer;
		this.owner = owner;
		this.settings = settings;
		this.names = names;
	}

	@Override
	public DataTable call() throws Exception {
		return importer.loadSelected(owner, settings, names);
	}
}
