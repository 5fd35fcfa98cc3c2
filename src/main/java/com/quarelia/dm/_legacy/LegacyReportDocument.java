package com.quarelia.dm._legacy;

import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValidationException;

/**
 * A legacy report source: the connection that the report runs against and the report query itself.
 * {@link LegacyReportNode} runs it into a data table.
 */
public class LegacyReportDocument extends Bean implements FieldValue {

	/** The connection that the report runs against. */
	public TokenSource connectionDetails;

	/** The report to run, or null when none is chosen yet. */
	public AbstractReportQuery2 report;

	public LegacyReportDocument() {
		this.connectionDetails = null;
		this.report = null;
	}

	@Override
	public Node3 getDataType() {
		return new LegacyReportNode();
	}

	@Override
	public Executable derive(final boolean forceStale) {
		return null;
	}

	@Override
	public void validate() throws ValidationException {
		if (this.report != null) {
			this.report.validate();
		}
	}
}
