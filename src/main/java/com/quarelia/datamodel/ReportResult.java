package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * What an R report run ({@link ReportTask5}) produced: the processor that holds the tables the script wrote, which the
 * task binds to the block's outputs, and the format settings of the run they are read in.
 */
class ReportResult {

	final FormatSettings format;

	final AbstractDataProcessor block;

	ReportResult(FormatSettings format, AbstractDataProcessor block) {
		this.format = format;
		this.block = block;
	}
}
