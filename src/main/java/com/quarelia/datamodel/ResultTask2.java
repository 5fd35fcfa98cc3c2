package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The outcome of a run of a {@link ReportJob2}: the phrase that tells when it ran and which inputs it ran first.
 */
class ResultTask2 extends DisplayValue<TaskMarker> {

	final ReportJob2<?> job;

	/** The settings of the run. */
	final FormatSettings settings;

	final String phrase;

	ResultTask2(ReportJob2<?> job, FormatSettings settings, String phrase) {
		this.job = job;
		this.settings = settings;
		this.phrase = phrase;
	}

	@Override
	public String describe(FormatSettings uc, boolean fullDescription) {
		return this.phrase;
	}
}
