package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The report service of the legacy report values ({@link ReportValue#load}): the connection, the name of the query and
 * the query that the old files held. The legacy service is no longer supported: checking or running it fails with
 * {@link LegacyError#fail()}.
 */
public class DefaultReportService extends ReportService {

	public DeprecatedLegacyConfig connectionDetails;
	public String queryNameInternal;
	public ReportDefinition4 query;

	public DefaultReportService() {
	}

	public DefaultReportService(DefaultReportService copyFrom, ArgumentHolder marker) {
		connectionDetails = copyFrom.connectionDetails == null ? null : new DeprecatedLegacyConfig(copyFrom.connectionDetails, null);
		queryNameInternal = copyFrom.queryNameInternal;
		query = (ReportDefinition4) (copyFrom.query == null ? null : copyFrom.query.copy());
	}

	@Override
	public void load() {
		throw LegacyError.fail();
	}

	/** Whether a password was entered for the connection. */
	@Override
	public boolean isModified() {
		return connectionDetails != null && connectionDetails.password != null;
	}

	/** Whether the connection still needs its password. */
	@Override
	public boolean isValid() {
		return !isModified() && connectionDetails != null && connectionDetails.isPasswordRequired();
	}

	/** Forgets the password entered. */
	@Override
	public void reset() {
		if (connectionDetails != null) connectionDetails.password = null;
	}

	@Override
	public DataTable fetch(TaskNode task, FormatSettings settings) {
		throw LegacyError.fail();
	}

	@Override
	public Bean copy() {
		return new DefaultReportService(this, null);
	}
}
