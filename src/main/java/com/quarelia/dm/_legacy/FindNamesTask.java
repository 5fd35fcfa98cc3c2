/*
 * Wraps importer.findNames in a result task so the name lookup for the given import settings runs
 * as a task, with the owner node passed through and the importer's list returned unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;

class FindNamesTask extends ResultTask<ArrayList<String>> {

	final SpreadsheetImporter2 importer;
	final ImpexSettings settings;
	final TaskNode owner;

	FindNamesTask(SpreadsheetImporter2 importer, ImpexSettings settings, TaskNode owner) {
		this.importer = importer;
		this.settings = settings;
		this.owner = owner;
	}

	@Override
	public ArrayList<String> call() throws Exception {
		return importer.findNames(settings, owner);
	}

}
