package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.res.Resource;

/**
 * The saved lists of statistics items that a picker reads (LoadDataTask): the list of the input items and the list
 * of the output items, each a file of items ({@link ItemStore}).
 */
class ItemLists {

	private final Resource inputNames;
	private final Resource outputNames;

	ItemLists(Resource inputNames, Resource outputNames) {
		this.inputNames = inputNames;
		this.outputNames = outputNames;
	}

	Resource getInputNames() {
		return inputNames;
	}

	Resource getOutputNames() {
		return outputNames;
	}
}
