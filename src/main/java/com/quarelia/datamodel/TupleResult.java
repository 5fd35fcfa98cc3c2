package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * The result of one run of a script block ({@link ScriptRunner}): the names of the outputs that the script
 * wrote, taken when the run ends (the run's files are released after it).
 */
class TupleResult extends DisplayValue<TaskMarker> {

	final FormatSettings settings;

	final List<String> outputs;

	TupleResult(FormatSettings settings, CsvDataSource tuples) {
		this.settings = settings;
		this.outputs = tuples.getItemIds();
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return String.join(", ", this.outputs);
	}
}
